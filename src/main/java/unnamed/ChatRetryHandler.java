package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.activities.ChatActivity;

/**
 * Connects the chat's retry panel to the chat activity: a tap repeats the last request.
 */
public class ChatRetryHandler extends LoadingFooter {
    final ChatActivity activity;

    public ChatRetryHandler(ChatActivity activity, RelativeLayout reloadPanel) {
        super(reloadPanel);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        activity.reloadRequest();
    }
}
