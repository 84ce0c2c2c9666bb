package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayGetMessagesRequest;
import api.it.jaldetra.backend.model.DatawayGetMessagesResponse;

import it.jaldetra.R;
import it.jaldetra.activities.ChatActivity;
import it.jaldetra.activities.LoginActivity;

import java.io.IOException;

/**
 * Fetches a page of the chat's messages off the UI thread: the newest, an older one from the
 * cursor, or those after the last message.
 */
public class GetMessagesTask extends AsyncTask<DatawayGetMessagesRequest, Void, DatawayGetMessagesResponse> {
    final ChatActivity activity;

    public GetMessagesTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawayGetMessagesResponse doInBackground(DatawayGetMessagesRequest... params) {
        return getMessages(params);
    }

    @Override
    protected void onPostExecute(DatawayGetMessagesResponse response) {
        onMessagesLoaded(response);
    }

    /**
     * Sends params[0]; an IOException yields null, shown as the retry panel.
     */
    protected DatawayGetMessagesResponse getMessages(DatawayGetMessagesRequest... params) {
        DatawayGetMessagesResponse response = null;
        try {
            response = ChatActivity.getBackendProvider(activity).getBackend().common().getMessages(params[0]).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Applies the messages, or logs out on 100001/100003, or shows the retry panel. An answer for a
     * destroyed chat is dropped.
     */
    protected void onMessagesLoaded(DatawayGetMessagesResponse response) {
        super.onPostExecute(response);
        if (ChatActivity.getDestroyed(activity)) {
            return;
        }
        ChatActivity.setRequesting(activity, false);
        ChatActivity.getLoadingContainer(activity).setVisibility(View.GONE);

        if (response != null && response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)) {
            activity.session.logout();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.finish();
            activity.startActivity(intent);
        } else if (response != null && !response.getStatus().getError()) {
            activity.loadingOverlay.hide();
            // Newer-message answers carry no cursor, so only the others move it.
            if (!activity.isLastMessageMode) {
                activity.nextCursor = response.getNextCursor();
            }
            ChatActivity.applyMessages(activity, response);
            activity.isLastMessageMode = false;
        } else {
            activity.loadingOverlay.showError();
        }
    }
}
