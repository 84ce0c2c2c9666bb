/*
 * Footer for the messages list whose retry tap reloads the chats through
 * MessagesListView.loadChats.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.libs.MessagesListView;

public class MessagesFooter extends LoadingFooter {

    final MessagesListView listView;

    public MessagesFooter(MessagesListView messagesListView, RelativeLayout relativeLayout) {

        super(relativeLayout);
        listView = messagesListView;
    }

    @Override
    protected void onLoadMore() {

        listView.loadChats();
    }
}
