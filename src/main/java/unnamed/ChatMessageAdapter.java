/*
 * Builds the rows of one chat conversation from a list of messages. getItemViewType sorts each
 * message into one of three row kinds by its current-user flag. getView inflates the matching
 * layout, labels the time relative to today, and fills in the text and avatar. Message text is
 * HTML-escaped, passed through LinkFormatter and parsed back with Html.fromHtml, so only the links
 * it adds act as markup. The last unreadCount rows get a gray background; the field is public and
 * is read on each bind.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayMessageInterface;

import it.jaldetra.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	private List<DatawayMessageInterface> messages;
	private LayoutInflater inflater;
	private final Activity activity;
	/**
	 * Reassigned on every getView call to the holder of the row being bound.
	 */
	private MessageViewHolder viewHolder;
    /**
     * A new loader is made for each avatar, and this field keeps only the latest one.
     */
    private ImageLoader imageLoader;
	/**
	 * These are the row kinds returned by getItemViewType and used as the switch cases in getView.
	 */
	private final int viewTypeLeft = 0;
	private final int viewTypeRight = 1;
    private final int viewTypeSystem = 2;
	private String chatPartnerImage, otherUserImage, currentUserImage;
	/**
	 * The number of messages at the end of the list to highlight as unread.
	 */
	public int unreadCount;

    @Override
    public Object getItem(int position) {
        /**
         * By default, this method should return the object that corresponds
         * to the specified position in the data set.
         * @param position The position of the item within the adapter's data set whose object must be returned.
         * @return The object at the specified position.
         */
        return this.getMessage(position);
    }

	public ChatMessageAdapter(Activity activity, List<DatawayMessageInterface> messages, String chatPartnerImage, String otherUserImage, String currentUserImage, int unreadCount) {
		this.chatPartnerImage = chatPartnerImage;
		this.activity = activity;
		this.otherUserImage = otherUserImage;
        this.currentUserImage = currentUserImage;
        this.unreadCount = unreadCount;
		this.messages = messages;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		DatawayMessageInterface item = messages.get(position);

		// A null message skips binding and returns the view that was passed in.
		if (item != null) {
            int itemViewType = getItemViewType(position);
            // A fresh holder and layout are made on every call and the recycled view is not used,
            // so the row always matches its kind and starts without the gray highlight.
            viewHolder = new MessageViewHolder(this);
            switch (itemViewType){
                case viewTypeLeft:
                    rowView = inflater.inflate(R.layout.activity_chat_sender, parent, false);
                    viewHolder.messageText = (TextView) rowView.findViewById(R.id.textChatMessage);
                    viewHolder.timeText = (TextView) rowView.findViewById(R.id.textChatTime);
                    viewHolder.avatar = (ImageView) rowView.findViewById(R.id.image);
                    viewHolder.row = (TableRow) rowView.findViewById(R.id.row);
                    break;
                case viewTypeRight:
                    rowView = inflater.inflate(R.layout.activity_chat_recipient, parent, false);
                    viewHolder.senderText = (TextView) rowView.findViewById(R.id.textChatSender);
                    viewHolder.timeText = (TextView) rowView.findViewById(R.id.textChatTime);
                    viewHolder.avatar = (ImageView) rowView.findViewById(R.id.image);
                    viewHolder.row = (TableRow) rowView.findViewById(R.id.row);
                    break;
                // System rows have only a date text: no time, avatar or background.
                case viewTypeSystem:
                    rowView = inflater.inflate(R.layout.activity_chat_system, parent, false);
                    viewHolder.dateText = (TextView) rowView.findViewById(R.id.chatDate);
                    break;
            }
            rowView.setTag(viewHolder);

			// compareTo only returns 0 for the same instant, so the day checks below need
			// messageDate to be a start-of-day value, like these two.
			Date today = DateFormatter.startOfDay(new Date());
			Date yesterday = DateFormatter.startOfDay(new Date());
		    // The start of the day that holds the last millisecond before today, so a day of 23 or
		    // 25 hours around a clock change still gives yesterday's start.
		    yesterday = DateFormatter.startOfDay(new Date(yesterday.getTime() - 1));

			String timeString;
            int timeFormatRes;
			// This also runs for system rows, even though only the two message kinds show the
			// time.
			Date messageDate = DateFormatter.parseDay(item.getCreatedAt());
			// Today and yesterday show only a short time inside their own wrapper strings; any
			// other day shows a medium date with a short time.
			if (today.compareTo(messageDate) == 0) {
				timeFormatRes = R.string.chat_message_time_today;
				timeString = DateFormatter.formatTime(item.getCreatedAt(), DateFormat.SHORT);
			} else if (yesterday.compareTo(messageDate) == 0) {
				timeFormatRes = R.string.chat_message_time_yesterday;
				timeString = DateFormatter.formatTime(item.getCreatedAt(), DateFormat.SHORT);
			} else {
				timeFormatRes = R.string.chat_message_time_date;
				timeString = DateFormatter.formatDateTime(item.getCreatedAt(), DateFormat.MEDIUM, DateFormat.SHORT);
			}

            LinkFormatter linkFormatter = new LinkFormatter();

            switch (itemViewType){
                case viewTypeLeft:
                    // Escaping first turns characters such as < and & into entities, so markup
                    // typed into a message shows as plain text; LinkFormatter then adds link
                    // markup, which Html.fromHtml renders.
                    String leftHtml = linkFormatter.linkify(TextUtils.htmlEncode(item.getText().toString()));
                    viewHolder.messageText.setText(Html.fromHtml(leftHtml));
                    // LinkMovementMethod makes the links in the text respond to taps.
                    viewHolder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                    // The avatar's tag holds the URL being loaded, and the bitmap is cleared
                    // before the load starts.
                    viewHolder.avatar.setTag(currentUserImage);
                    viewHolder.avatar.setImageBitmap(null);
                    imageLoader = new ImageLoader(viewHolder.avatar);
                    imageLoader.enableTransform();
                    imageLoader.loadIntoImageView(currentUserImage, activity);
                    // The resource string has one format slot, filled with timeString.
                    viewHolder.timeText.setText(String.format(activity.getString(timeFormatRes), timeString));
                    // Example: with 10 messages and an unreadCount of 3, 10 - 3 = 7, so positions
                    // 7, 8 and 9 (the last three) turn gray. An unreadCount of 0 highlights no
                    // rows, and one equal to the size highlights all of them.
                    if ((this.messages.size() - this.unreadCount) <=  position)
                        viewHolder.row.setBackgroundColor(activity.getResources().getColor(R.color.gray));
                    break;
                case viewTypeRight:
                    String rightHtml = linkFormatter.linkify(TextUtils.htmlEncode(item.getText().toString()));
                    viewHolder.senderText.setText(Html.fromHtml(rightHtml));
                    viewHolder.senderText.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.avatar.setTag(otherUserImage);
                    viewHolder.avatar.setImageBitmap(null);
                    imageLoader = new ImageLoader(viewHolder.avatar);
                    imageLoader.enableTransform();
                    imageLoader.loadIntoImageView(otherUserImage, activity);
                    viewHolder.timeText.setText(String.format(activity.getString(timeFormatRes), timeString));
                    if ((this.messages.size() - this.unreadCount) <=  position)
                        viewHolder.row.setBackgroundColor(activity.getResources().getColor(R.color.gray));
                    break;
                case viewTypeSystem:
                    // The day shown comes from the message text, not from its creation time.
                    viewHolder.dateText.setText(DateFormatter.formatDayLabel(item.getText(), activity));
                    break;
            }

		}
		return rowView;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	public DatawayMessageInterface getMessage(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row reports itself disabled, so the list gives rows no click or selection. Link
		// taps still reach the text views through their movement method.
		return false;
	}

	/**
	 * Example: a flag of true gives viewTypeRight (1) and false gives viewTypeLeft (0).
	 */
	@Override
	public int getItemViewType(int position) {
        // messages without a current-user flag are system rows
        return messages.get(position).getIsCurrentUser() == null ? viewTypeSystem : messages.get(position).getIsCurrentUser() ? viewTypeRight : !messages.get(position).getIsCurrentUser() ? viewTypeLeft : viewTypeRight;
	}

}
