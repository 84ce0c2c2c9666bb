/*
 * Runs on the Timer's own thread and only posts a refresh runnable to the fragment's handler,
 * which then does the view work.
 */
package unnamed;

import it.jaldetra.fragments.ListViewFragment;

import java.util.TimerTask;

public class ListViewRefreshTimerTask extends TimerTask {
    final ListViewFragment fragment;

    public ListViewRefreshTimerTask(ListViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ListViewFragment.getHandler(fragment).post(new ListViewRefreshRunnable(this));
    }
}
