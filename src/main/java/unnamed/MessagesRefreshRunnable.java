/*
 * On each posted timer tick, refetches the chats only if the static polling flag is set, clearing
 * it first so later ticks wait until it is set again.
 */
package unnamed;

import it.jaldetra.fragments.MessagesFragment;

class MessagesRefreshRunnable implements Runnable {
    final MessagesRefreshTimerTask timerTask;

    MessagesRefreshRunnable(MessagesRefreshTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (MessagesFragment.polling) {
            MessagesFragment.polling = false;
            MessagesFragment.fetchChats(timerTask.fragment);
        }
    }
}
