/*
 * Lets the chat list's swipe-to-refresh work only while the list sits at its very top and the
 * ChatActivity still has a next cursor, and starts loading more messages when the last row comes
 * into view. The loading flag kept in MessagesChatListView stops onScroll, which fires many times,
 * from starting a second load while one is running.
 */
package unnamed;

import android.widget.AbsListView;

import it.jaldetra.activities.ChatActivity;
import it.jaldetra.libs.MessagesChatListView;

public class ChatListScrollListener implements AbsListView.OnScrollListener {

    final MessagesChatListView chatList;

    /**
     * Constructor.
     *
     * @param chatList MessagesChatListView
     */
    public ChatListScrollListener(MessagesChatListView chatList) {
        super();
        this.chatList = chatList;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // An empty list has no child 0 and counts as scrolled to the top.
        int topRowVerticalPosition =
                (view.getChildAt(0) == null) ? 0 : view.getChildAt(0).getTop();

        // The cast requires the list view's activity to be a ChatActivity.
        if(topRowVerticalPosition == 0 && ((ChatActivity)chatList.getActivity()).nextCursor != null) {

            MessagesChatListView.getSwipeRefresh(chatList).setEnabled(true);

        } else {

            MessagesChatListView.getSwipeRefresh(chatList).setEnabled(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Fires when the last row is visible, e.g. 20 items with last visible position 19.
        if(view.getLastVisiblePosition() == totalItemCount - 1) {

            if(chatList.hasMore) {

                if(!MessagesChatListView.getLoading(chatList)) {

                    // The flag is raised before loadMessages is called, so later onScroll calls
                    // during the load are skipped; nothing here lowers it again.
                    MessagesChatListView.setLoading(chatList,true);
                    chatList.loadMessages();
                }
            }
        }
    }
}
