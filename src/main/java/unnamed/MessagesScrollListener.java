/*
 * Enables the messages list's swipe-to-refresh only while the list is at its very top and starts
 * loading more chats when the last row is visible. Unlike the chat listener, refresh does not
 * depend on a cursor. The loading flag in MessagesListView keeps repeated onScroll calls from
 * starting a second load.
 */
package unnamed;

import android.widget.AbsListView;

import it.jaldetra.libs.MessagesListView;

public class MessagesScrollListener implements AbsListView.OnScrollListener {

    final MessagesListView listView;

    public MessagesScrollListener(MessagesListView messagesListView) {

        listView = messagesListView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // An empty list has no child 0 and counts as scrolled to the top.
        int topRowVerticalPosition =
                (view.getChildAt(0) == null) ? 0 : view.getChildAt(0).getTop();

        if(topRowVerticalPosition == 0) {

            MessagesListView.getSwipeRefresh(listView).setEnabled(true);

        } else {

            MessagesListView.getSwipeRefresh(listView).setEnabled(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if(view.getLastVisiblePosition() == totalItemCount - 1) {

            if(listView.hasMore) {

                if(!MessagesListView.getLoading(listView)) {

                    // The flag is raised before loadChats, so later scroll events during the load
                    // are ignored; nothing here lowers it again.
                    MessagesListView.setLoading(listView, true);
                    listView.loadChats();
                }
            }
        }
    }
}
