/*
 * Ties list scrolling to the fragment: pull-to-refresh is enabled only while the first visible
 * child sits at the top. Reaching the last row loads the next page when more pages exist and no
 * fetch is running.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import it.jaldetra.fragments.ListViewFragment;

public class ListViewScrollListener implements AbsListView.OnScrollListener {

    final ListViewFragment fragment;

    public ListViewScrollListener(ListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        View v = view.getChildAt(0);
        // An empty list has no child, which counts as being at the top.
        int top = (v == null) ? 0 : v.getTop();
        if (top == 0)
            ListViewFragment.getSwipeRefresh(fragment).setEnabled(true);
        else
            ListViewFragment.getSwipeRefresh(fragment).setEnabled(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getLastVisiblePosition is -1 with no rows, hence the >= 0 check; the fetching flag is
        // set before loading so further onScroll calls during the load do not start a second page.
        if (view.getLastVisiblePosition() >= 0 && view.getLastVisiblePosition() == totalItemCount - 1 && fragment.hasMore && !ListViewFragment.getFetching(fragment)) {
            ListViewFragment.setFetching(fragment, true);
            fragment.loadItems(false);
        }
    }

}
