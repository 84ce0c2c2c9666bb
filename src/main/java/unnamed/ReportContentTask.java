/*
 * Sends an inappropriate-content report for a chat on a background thread and reacts on the main
 * thread. doInBackground hands off to reportContent, whose response, or null, reaches
 * onReportResult through onPostExecute. That method hides the loading container first. It then
 * checks four outcomes in order: logout and the login screen, an already-reported toast, a
 * reported toast, or the overlay's error state.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayReportInappropriateContentRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.ChatActivity;
import it.jaldetra.activities.LoginActivity;

import java.io.IOException;

/**
 * Sends one inappropriate-content report for the chat's sale and tells the user the outcome.
 */
public class ReportContentTask extends AsyncTask<DatawayReportInappropriateContentRequest, Void, DatawaySimpleResponse> {
    final ChatActivity activity;

    public ReportContentTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawayReportInappropriateContentRequest... params) {
        return reportContent(params);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        onReportResult(response);
    }

    /**
     * Sends params[0]; an IOException yields null, shown as the retry panel.
     */
    protected DatawaySimpleResponse reportContent(DatawayReportInappropriateContentRequest... params) {
        DatawaySimpleResponse response = null;
        try {
            // An empty params array throws ArrayIndexOutOfBoundsException here, which the
            // IOException catch does not handle.
            response = ChatActivity.getBackendProvider(activity).getBackend().common().reportInappropriateContent(params[0]).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Toasts "reported" or, on 100027, "already reported"; logs out on 100001/100003; else shows
     * the retry panel.
     */
    protected void onReportResult(DatawaySimpleResponse response) {
        // Calls AsyncTask's default onPostExecute, which does nothing.
        super.onPostExecute(response);
        // Hidden before branching, so the loading container is gone in every outcome.
        ChatActivity.getLoadingContainer(activity).setVisibility(View.GONE);

        // Each branch checks for null again, so a null response falls through to the final else.
        if (response != null && response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)) {
            activity.session.logout();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.finish();
            activity.startActivity(intent);
        } else if (response != null && response.getStatus().getError() && response.getStatus().getErrorCode() == 100027) {
            activity.loadingOverlay.hide();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.already_reported), Toast.LENGTH_LONG).show();
        } else if (response != null && !response.getStatus().getError()) {
            activity.loadingOverlay.hide();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.reported), Toast.LENGTH_LONG).show();
        } else {
            // Reached for a null response and for any error code other than 100001, 100003 and
            // 100027.
            activity.loadingOverlay.showError();
        }
    }
}
