package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayCloseChatRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.ChatActivity;
import it.jaldetra.activities.LoginActivity;

import java.io.IOException;

/**
 * Confirm button of the close-chat dialog: closes the chat on the server off the UI thread, then
 * goes back to the chat list with result 100 so the list reloads without it.
 */
public class CloseChatDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    public CloseChatDialogListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final DatawayCloseChatRequest request = new DatawayCloseChatRequest();
        request.setAccessToken(activity.session.getAccessToken());
        request.setSaleKey(activity.saleKey);
        ChatActivity.setPendingAction(activity, "closeChatRequestExecute");
        ChatActivity.getLoadingContainer(activity).setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, DatawaySimpleResponse>() {
            @Override
            protected DatawaySimpleResponse doInBackground(Void... params) {
                return closeChat(request);
            }

            @Override
            protected void onPostExecute(DatawaySimpleResponse response) {
                onChatClosed(response);
            }
        }.execute();
    }

    /**
     * Runs on the background thread; an IOException yields null, shown as the retry panel.
     */
    DatawaySimpleResponse closeChat(DatawayCloseChatRequest request) {
        DatawaySimpleResponse response = null;
        try {
            response = ChatActivity.getBackendProvider(activity).getBackend().common().closeChat(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Leaves the chat with result 100, or logs out on 100001/100003, or shows the retry panel.
     */
    void onChatClosed(DatawaySimpleResponse response) {
        ChatActivity.getLoadingContainer(activity).setVisibility(View.GONE);

        if (response != null && response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)) {
            activity.session.logout();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.finish();
            activity.startActivity(intent);
        } else if (response != null && !response.getStatus().getError()) {
            activity.setResult(100);
            activity.finish();
        } else {
            activity.loadingOverlay.showError();
        }
    }
}
