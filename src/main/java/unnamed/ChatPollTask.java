package unnamed;

import it.jaldetra.activities.ChatActivity;

import java.util.TimerTask;

/**
 * Runs every second on the Timer's thread and posts the check to the chat's handler: once a chat
 * push has set ChatActivity.polling, the newer messages are fetched.
 */
public class ChatPollTask extends TimerTask {
    final ChatActivity activity;

    public ChatPollTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ChatActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        });
    }

    /**
     * Clears the flag before fetching, so each push gives one fetch.
     */
    void poll() {
        if (!ChatActivity.getDestroyed(activity) && ChatActivity.polling) {
            ChatActivity.polling = false;
            ChatActivity.loadNewerMessagesFor(activity);
        }
    }
}
