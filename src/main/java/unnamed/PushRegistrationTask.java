/*
 * Registers the device for push messages and passes the resulting token to the settings fragment
 * for submission. registerDevice runs on the worker thread. It creates the registrar only if
 * needed, registers with the fragment's project id and builds an ANDROID push-token request. It
 * then marks that request pending and triggers the submit. The returned text is logged on the UI
 * thread under the GCM tag.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import api.it.jaldetra.backend.model.DatawayPushTokenRequest;

import it.jaldetra.fragments.SettingsFragment;

import java.io.IOException;

public class PushRegistrationTask extends AsyncTask<Void, Void, String> {

    final SettingsFragment fragment;

    public PushRegistrationTask(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        return registerDevice(params);
    }

    @Override
    protected void onPostExecute(String msg) {
        logMessage(msg);
    }

    protected String registerDevice(Void... params) {
        String msg;
        try {
            // The registrar is stored on the fragment the first time, so later runs reuse it.
            if (SettingsFragment.getPushRegistrar(fragment) == null) {
                SettingsFragment.setPushRegistrar(fragment, PushRegistrar.getInstance(fragment.getActivity()));
            }

            SettingsFragment.setRegistrationId(fragment, SettingsFragment.getPushRegistrar(fragment).register(SettingsFragment.getProjectId(fragment)));
            msg = "Device registered, registration ID = " + SettingsFragment.getRegistrationId(fragment);

            SettingsFragment.setPushTokenRequest(fragment, new DatawayPushTokenRequest());
            SettingsFragment.getPushTokenRequest(fragment).setAccessToken(fragment.session.getAccessToken());
            SettingsFragment.getPushTokenRequest(fragment).setPlatform("ANDROID");
            SettingsFragment.getPushTokenRequest(fragment).setPushToken(SettingsFragment.getRegistrationId(fragment));

            // The request name is recorded before the submit is triggered, as
            // PaypalEmailClickListener does for its own request.
            SettingsFragment.setPendingRequest(fragment, "pushTokenRequestExecute");

            // triggerPushSubmit is called here on the worker thread, not on the UI thread.
            SettingsFragment.triggerPushSubmit(fragment);
        } catch (IOException ex) {
            // If registration throws, no request is built or submitted; only the error text is
            // returned for logging.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    protected void logMessage(String message) {
        Log.d("GCM", message);
    }

}
