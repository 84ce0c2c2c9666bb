/*
 * Fetches the sale fee on a background thread and shows it on the help screen on the main thread.
 * doInBackground hands off to fetchFee, and its result, or null after an IOException, reaches
 * showFee through onPostExecute. showFee picks one of three outcomes: the fee text, logout with a
 * redirect to login, or a network error message. The session, backend provider and content view
 * are all read through static accessors on HelpActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayGetFeeResponse;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.activities.HelpActivity;
import it.jaldetra.activities.LoginActivity;

import java.io.IOException;

/**
 * Loads the fee taken on each sale and shows the help text with it.
 */
public class LoadFeeTask extends AsyncTask<Void, Void, DatawayGetFeeResponse> {

    final HelpActivity activity;

    public LoadFeeTask(HelpActivity instance) {
        activity = instance;
    }

    @Override
    protected DatawayGetFeeResponse doInBackground(Void... params) {
        return fetchFee();
    }

    @Override
    protected void onPostExecute(DatawayGetFeeResponse response) {
        showFee(response);
    }

    /**
     * Asks the backend for the fee; null when the request fails.
     */
    protected DatawayGetFeeResponse fetchFee() {
        try {
            DatawaySimpleRequest request = new DatawaySimpleRequest();
            // The request carries only the current session's access token.
            request.setAccessToken(HelpActivity.getSession(activity).getAccessToken());
            return HelpActivity.getBackendProvider(activity).getBackend().common().getFee(request).execute();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the help text with the fee, or logs out on a refused session.
     */
    protected void showFee(DatawayGetFeeResponse response) {
        // Success needs a non-null response whose status has no error flag; the fee is formatted
        // into the help_fee_text string.
        if (response != null && !response.getStatus().getError()) {
            HelpActivity.getContentView(activity).setText(activity.getString(R.string.help_fee_text, response.getFee()));
        } else if (response != null && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)) {
            HelpActivity.getSession(activity).logout();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.session_expired), Toast.LENGTH_LONG).show();
            Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
            // The help screen finishes before login starts, so it is not left behind the login
            // screen.
            activity.finish();
            activity.startActivity(i);
        } else {
            HelpActivity.getContentView(activity).setText(R.string.network_error_message);
        }
    }
}
