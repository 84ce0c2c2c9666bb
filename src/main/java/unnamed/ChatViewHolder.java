package unnamed;

import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * The views of one chat list row, kept as the row's tag.
 */
class ChatViewHolder {
    final ChatListAdapter adapter;
    public TableRow row;
    public TextView username, productTitle, lastMessage, lastMessageDate, unreadBadge;
    public ImageView productImage, partnerImage;

    ChatViewHolder(ChatListAdapter adapter) {
        this.adapter = adapter;
    }
}
