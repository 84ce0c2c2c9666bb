/*
 * Runs the timeline refresh on the fragment's handler when a timer tick posts it, but only while
 * the shared static polling flag is set. It clears the list and notifies the adapter so stale rows
 * disappear, reloads from the start, marks a fetch as running, and clears the flag so one tick
 * causes at most one reload.
 */
package unnamed;

import it.jaldetra.fragments.ListViewFragment;

class ListViewRefreshRunnable implements Runnable {
    final ListViewRefreshTimerTask timerTask;

    ListViewRefreshRunnable(ListViewRefreshTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (ListViewFragment.polling) {
            if (ListViewFragment.getTimelineItems(timerTask.fragment) != null) {
                ListViewFragment.getTimelineItems(timerTask.fragment).clear();
                ListViewFragment.getAdapter(timerTask.fragment).notifyDataSetChanged();
            }

            timerTask.fragment.loadItems(true);
            ListViewFragment.setFetching(timerTask.fragment, true);
            ListViewFragment.polling = false;
        }
    }
}
