/*
 * Builds the rows of a chat list, one per conversation, from the list of chat records given to the
 * constructor. getView inflates a row and caches its child views in a ChatViewHolder stored as the
 * row's tag, so a recycled row skips the lookups. Each call then fills the row with the product
 * image and title (or a blocked placeholder), the partner image and name, the last message date,
 * and read or unread colours. Every branch sets each field it touches, because a recycled row
 * still carries the previous chat's values.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayChatInterface;

import it.jaldetra.R;

import java.text.DateFormat;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    /**
     * The constructor keeps the caller's list reference, and every call reads from it, so changes
     * to that list appear when the list view next asks for rows.
     */
    private List<DatawayChatInterface> chats;
    private final int defaultViewType = 0;
    private String username;
    private LayoutInflater inflater;
    private final Activity activity;
    /**
     * Reassigned at the start of each getView call to the holder of the row being bound, and only
     * used within that call.
     */
    private ChatViewHolder viewHolder;
    private ImageLoader productImageLoader, partnerImageLoader;

    @Override
    public Object getItem(int position) {
        /**
         * By default, this method should return the object that corresponds
         * to the specified position in the data set.
         * @param position The position of the item within the adapter's data set whose object must be returned.
         * @return The object at the specified position.
         */
        return this.getChat(position);
    }

    /**
     * The inflater is taken from the activity once and reused for every row.
     */
    public ChatListAdapter(Activity activity, List<DatawayChatInterface> chats, String currentUsername) {
        this.username = currentUsername;
        this.activity = activity;
        this.chats = chats;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;

        DatawayChatInterface data = chats.get(position);
        // A null view means the list has no recycled row to offer, so a new row is inflated and
        // its child views are looked up once.
        if (view == null) {
            viewHolder = new ChatViewHolder(this);
            rowView = inflater.inflate(R.layout.activity_chat_context, parent, false);
            viewHolder.row = (TableRow) rowView.findViewById(R.id.row);
            viewHolder.username = (TextView) rowView.findViewById(R.id.chatUsername);
            viewHolder.productTitle = (TextView) rowView.findViewById(R.id.productTitle);
            viewHolder.lastMessage = (TextView) rowView.findViewById(R.id.chatLastMessage);
            viewHolder.lastMessageDate = (TextView) rowView.findViewById(R.id.chatLastMessageDate);
            viewHolder.unreadBadge = (TextView) rowView.findViewById(R.id.chatUnreadBadge);
            viewHolder.productImage = (ImageView) rowView.findViewById(R.id.image);
            viewHolder.partnerImage = (ImageView) rowView.findViewById(R.id.chatPartnerImage);
            rowView.setTag(viewHolder);
        } else {
            // A recycled row carries the holder that was set as its tag when it was first
            // inflated.
            viewHolder = (ChatViewHolder) rowView.getTag();
        }

        // Blocked chats replace the product image, title and last message with fixed placeholders,
        // but the partner image, username and date below are still shown.
        if (data.getBlocked()) {
            viewHolder.productImage.setTag("blocked_image");
            viewHolder.productImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.blocked_author));
            viewHolder.productTitle.setText(activity.getString(R.string.blocked_username));
            viewHolder.lastMessage.setText(activity.getString(R.string.blocked_username_message));
        } else {
            // The tag holds the URL being loaded, and the old bitmap is cleared before loading
            // starts, so a recycled row does not show the previous chat's image while the new one
            // loads.
            viewHolder.productImage.setTag(data.getImageUrl().toString());
            viewHolder.productImage.setImageBitmap(null);
            productImageLoader = new ImageLoader(viewHolder.productImage);
            productImageLoader.loadIntoImageView(data.getImageUrl().toString(), activity);
            viewHolder.productTitle.setText(data.getProductTitle().toString());
            // The last message is shown in double quotes; for example, hi becomes "hi".
            viewHolder.lastMessage.setText("\"" + data.getLastMessageText() + "\"");
        }

        viewHolder.partnerImage.setTag(data.getChattingWithImage().toString());
        viewHolder.partnerImage.setImageBitmap(null);
        partnerImageLoader = new ImageLoader(viewHolder.partnerImage);
        partnerImageLoader.loadIntoImageView(data.getChattingWithImage().toString(), activity);
        viewHolder.username.setText("@" + data.getChattingWith());
        viewHolder.lastMessageDate.setText(DateFormatter.formatDate(data.getLastMessageAt(), DateFormat.MEDIUM));

        // The unread count arrives as a string, and only the exact text "0" counts as read. Any
        // other string, such as "3", gives a gray row with white text and a badge reading 3.
        if (data.getNotReadCount().equals("0")) {
            viewHolder.productTitle.setTextColor(activity.getResources().getColor(R.color.black));
            viewHolder.username.setTextColor(activity.getResources().getColor(R.color.black));
            viewHolder.lastMessageDate.setTextColor(activity.getResources().getColor(R.color.black));
            viewHolder.lastMessage.setTextColor(activity.getResources().getColor(R.color.black));
            viewHolder.row.setBackgroundColor(activity.getResources().getColor(R.color.background_white));
            viewHolder.unreadBadge.setVisibility(View.GONE);
        } else {
            viewHolder.productTitle.setTextColor(activity.getResources().getColor(R.color.white));
            viewHolder.username.setTextColor(activity.getResources().getColor(R.color.white));
            viewHolder.lastMessageDate.setTextColor(activity.getResources().getColor(R.color.white));
            viewHolder.lastMessage.setTextColor(activity.getResources().getColor(R.color.white));
            viewHolder.row.setBackgroundColor(activity.getResources().getColor(R.color.gray));
            viewHolder.unreadBadge.setVisibility(View.VISIBLE);
            viewHolder.unreadBadge.setText(data.getNotReadCount());
        }

        return rowView;
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    public DatawayChatInterface getChat(int position) {
        return chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place in the list, not the
        // chat.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so every position reports the same type.
        return defaultViewType;
    }

}
