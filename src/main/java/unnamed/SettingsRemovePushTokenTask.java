package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;

import api.it.jaldetra.backend.model.DatawayPushTokenRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.fragments.SettingsFragment;

import java.io.IOException;

/**
 * Removes the push token from the backend and clears the locally stored registration id.
 */
public class SettingsRemovePushTokenTask extends AsyncTask<DatawayPushTokenRequest, Void, DatawaySimpleResponse> {

    final SettingsFragment fragment;

    public SettingsRemovePushTokenTask(SettingsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawayPushTokenRequest... params) {
        return removePushToken3(params);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse datawaySimpleResponse) {
        handleResult(datawaySimpleResponse);
    }

    /**
     * Removes the push token.
     *
     * @param params DatawayPushTokenRequest
     * @return DatawaySimpleResponse
     */
    protected DatawaySimpleResponse removePushToken3(DatawayPushTokenRequest... params) {

        DatawaySimpleResponse result;

        try {

            // At least one request is required, and only params[0] is sent.
            DatawayPushTokenRequest request = params[0];

            result = SettingsFragment.getBackendProvider(fragment).getBackend().common().removePushToken(request).execute();

        } catch (IOException ex) {

            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Handles DatawaySimpleResponse.
     *
     * @param datawaySimpleResponse DatawaySimpleResponse
     */
    protected void handleResult(DatawaySimpleResponse datawaySimpleResponse) {

        super.onPostExecute(datawaySimpleResponse);
        // Hidden first on every outcome, as SettingsAddPushTokenTask does.
        SettingsFragment.getPushProgressFrame(fragment).setVisibility(View.GONE);
        // A request that threw keeps the registration id and offers the retry panel.
        if (datawaySimpleResponse == null) {
            fragment.loadingOverlay.showError();
            return;
        }
        // Remove the registration id from prefs
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity().getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("it.jaldetra.product.gcm_registration_id");
        // commit() writes synchronously, so the key is gone before this method returns.
        editor.commit();

        // Show the status message
        // The disabled message is shown even when the server answered with an error.
        SettingsFragment.getStatusText(fragment).setText(fragment.getResources().getString(R.string.notifications_disabled));
        SettingsFragment.getStatusText(fragment).setBackgroundResource(R.drawable.message_red_background);
        SettingsFragment.getStatusText(fragment).setTextColor(fragment.getResources().getColor(R.color.message_red));
        SettingsFragment.getStatusText(fragment).setVisibility(View.VISIBLE);
    }
}
