package unnamed;

import android.view.View;

import it.jaldetra.activities.ChatActivity;

/**
 * Send button of the chat: sends the typed message.
 */
public class SendButtonClickListener implements View.OnClickListener {
    final ChatActivity activity;

    public SendButtonClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendMessageButtonPressed(v);
    }
}
