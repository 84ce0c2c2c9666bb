/*
 * Runs on the Timer's thread and only posts a messages refresh runnable to the fragment's handler,
 * which then calls the chat fetch.
 */
package unnamed;

import it.jaldetra.fragments.MessagesFragment;

import java.util.TimerTask;

public class MessagesRefreshTimerTask extends TimerTask {
    final MessagesFragment fragment;

    public MessagesRefreshTimerTask(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MessagesFragment.getHandler(fragment).post(new MessagesRefreshRunnable(this));
    }
}
