/*
 * Opens the tapped chat from the messages list, or a blocked-content screen when that chat is
 * blocked. For an open chat the unread count is parsed from the chat's string field and passed
 * with the sale key and chat partner to ChatActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import it.jaldetra.activities.BlockedContentActivity;
import it.jaldetra.activities.ChatActivity;
import it.jaldetra.libs.MessagesListView;

public class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessagesListView listView;

    public MessageItemClickListener(MessagesListView messagesListView) {

        listView = messagesListView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        int unreadCount = 0;

        try {

            // A count that is not a plain integer, null included, throws NumberFormatException and
            // leaves unreadCount at 0.
            unreadCount = Integer.parseInt(listView.chats.get(position).getNotReadCount());

        } catch (NumberFormatException ex) {

            // Move on, forget the count
        }

        if(!listView.chats.get(position).getBlocked()) {

            Intent intent = new Intent(listView.getActivity().getApplicationContext(), ChatActivity.class);
            intent.putExtra("sale_key",listView.chats.get(position).getSaleKey());
            intent.putExtra("chat_with",listView.chats.get(position).getChattingWith());
            intent.putExtra("unread_count",unreadCount);
            // An open chat is started for a result with request code 1; a blocked chat is started
            // without one.
            listView.startActivityForResult(intent,1);

        } else {

            Intent intent = new Intent(listView.getActivity().getApplicationContext(), BlockedContentActivity.class);
            listView.startActivity(intent);
        }
    }
}
