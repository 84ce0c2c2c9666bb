/*
 * Runs a chat send request on an AsyncTask background thread and applies its outcome to the
 * ChatActivity given at construction. doInBackground passes its arguments to sendMessage, and
 * onPostExecute hands the response to onMessageSent on the UI thread. Unless the activity is
 * already destroyed, the sending flag and sending container are reset before the response is
 * judged.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawaySendMessageRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.ChatActivity;
import it.jaldetra.activities.LoginActivity;

import java.io.IOException;

/**
 * Sends the typed message off the UI thread, then fetches the newer messages to show it.
 */
public class SendMessageTask extends AsyncTask<DatawaySendMessageRequest, Void, DatawaySimpleResponse> {
    /**
     * The chat screen whose backend, session, views and overlay the task reads and changes.
     */
    final ChatActivity activity;

    public SendMessageTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawaySendMessageRequest... params) {
        return sendMessage(params);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        onMessageSent(response);
    }

    /**
     * Sends params[0]; an IOException yields null, shown as the retry panel.
     */
    protected DatawaySimpleResponse sendMessage(DatawaySendMessageRequest... params) {
        DatawaySimpleResponse response = null;
        try {
            // Only params[0] is sent, so calling execute with no request throws
            // ArrayIndexOutOfBoundsException on the background thread.
            response = ChatActivity.getBackendProvider(activity).getBackend().common().sendMessage(params[0]).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Clears the input and loads the newer messages, or logs out on 100001/100003, or shows the
     * retry panel, which sends the same message again.
     */
    protected void onMessageSent(DatawaySimpleResponse response) {
        super.onPostExecute(response);
        // The check comes before any view is touched; a destroyed activity drops the result and
        // its sending flag is not reset.
        if (ChatActivity.getDestroyed(activity)) {
            return;
        }
        // Reset ahead of the branches, so every outcome, a null response included, clears the flag
        // and hides the sending container.
        ChatActivity.setSending(activity, false);
        ChatActivity.getSendingContainer(activity).setVisibility(View.GONE);

        // Each getStatus() call is guarded by the null check; a null response reaches the last
        // else.
        if (response != null && response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)) {
            activity.session.logout();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            // The chat is finished before LoginActivity starts, so it is not left behind on the
            // back stack.
            activity.finish();
            activity.startActivity(intent);
        } else if (response != null && !response.getStatus().getError()) {
            activity.loadingOverlay.hide();
            // The input is cleared only on success, so after a failure the typed text is still
            // there.
            ChatActivity.getMessageInput(activity).setText("");
            ChatActivity.loadNewerMessagesFor(activity);
        } else {
            activity.loadingOverlay.showError();
        }
    }
}
