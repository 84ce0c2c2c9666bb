/*
 * Holds the child views of one chat message row; each row kind fills only the fields its layout
 * has.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

class MessageViewHolder {
    final ChatMessageAdapter adapter;
    public TextView messageText, timeText, senderText, dateText;
    public ImageView avatar;
    public TableRow row;

    MessageViewHolder(ChatMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
