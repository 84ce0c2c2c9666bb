/*
 * Sends the device's push token to the backend and updates the settings screen from the answer.
 * handleResult hides the push progress frame on every outcome, then branches. Code 100001 finishes
 * the activity and starts RegisterActivity, while code 100003 starts InstagramLoginWebViewActivity
 * and then finishes. Success hides the overlay, stores the registration id and shows a green
 * notifications-enabled message. Any other error, or a null result from an IOException, hides the
 * progress frame and shows the overlay's error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import api.it.jaldetra.backend.model.DatawayPushTokenRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.InstagramLoginWebViewActivity;
import it.jaldetra.activities.RegisterActivity;
import it.jaldetra.fragments.SettingsFragment;

import java.io.IOException;

public class SettingsAddPushTokenTask extends AsyncTask<DatawayPushTokenRequest, Void, DatawaySimpleResponse> {

    final SettingsFragment fragment;

    public SettingsAddPushTokenTask(SettingsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawayPushTokenRequest... params) {

        return sendPushToken(params);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse datawaySimpleResponse) {

        handleResult(datawaySimpleResponse);
    }

    /**
     * Sends push token.
     *
     * @param params DatawayPushTokenRequest
     * @return DatawaySimpleResponse
     */
    protected DatawaySimpleResponse sendPushToken(DatawayPushTokenRequest... params) {

        DatawaySimpleResponse result;

        try {

            // Only the first request is sent, so at least one must be passed to execute.
            DatawayPushTokenRequest request = params[0];

            // Attempt to send the push token
            result = SettingsFragment.getBackendProvider(fragment).getBackend().common().addPushToken(request).execute();

        } catch (IOException ex) {

            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Handles DatawaySimpleResponse.
     *
     * @param datawaySimpleResponse Object returned after sending push token
     */
    protected void handleResult(DatawaySimpleResponse datawaySimpleResponse) {

        super.onPostExecute(datawaySimpleResponse);

        // Hidden first on every outcome, so the push progress frame never stays visible after the
        // request.
        SettingsFragment.getPushProgressFrame(fragment).setVisibility(View.GONE);

        if(datawaySimpleResponse != null) {

            // Neither session code logs the user out here; they only switch activity.
            if(datawaySimpleResponse.getStatus().getError() && datawaySimpleResponse.getStatus().getErrorCode().longValue() == 100001L) {

                Intent i = new Intent(fragment.getActivity().getApplicationContext(), RegisterActivity.class);
                fragment.getActivity().finish();
                fragment.startActivity(i);

            } else if(datawaySimpleResponse.getStatus().getError() && datawaySimpleResponse.getStatus().getErrorCode().longValue() == 100003L) {

                Intent i = new Intent(fragment.getActivity().getApplicationContext(), InstagramLoginWebViewActivity.class);
                fragment.startActivity(i);
                fragment.getActivity().finish();

            } else if(!datawaySimpleResponse.getStatus().getError()) {

                fragment.loadingOverlay.hide();

                // Store the registration id
                SettingsFragment.storeRegistrationId(fragment,SettingsFragment.getRegistrationId(fragment));

                // Set the success message
                SettingsFragment.getStatusText(fragment).setText(fragment.getResources().getString(R.string.notifications_enabled));

                // Set the status text colors
                SettingsFragment.getStatusText(fragment).setBackgroundResource(R.drawable.message_green_background);
                // Green background and text mark success; the failure paths leave the status text
                // as it was.
                SettingsFragment.getStatusText(fragment).setTextColor(fragment.getResources().getColor(R.color.message_green));

                // Show message
                SettingsFragment.getStatusText(fragment).setVisibility(View.VISIBLE);

            } else {

                // Hide the loader
                SettingsFragment.getProgressFrame(fragment).setVisibility(View.GONE);

                // Show error!
                fragment.loadingOverlay.showError();
            }

        } else {

            // Hide the loader
            SettingsFragment.getProgressFrame(fragment).setVisibility(View.GONE);

            fragment.loadingOverlay.showError();
        }
    }
}
