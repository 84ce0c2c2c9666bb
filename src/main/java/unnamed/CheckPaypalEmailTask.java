/*
 * Asks the backend whether the signed-in user has a PayPal email and prepares the settings screen
 * from the answer on the UI thread. handleResult first sets the push switch from the registration
 * id stored in default shared preferences, and attaches a PushSwitchListener unless the switch has
 * already been toggled. It then branches on the status: success fills the email into the session,
 * input and saved field and chains into the currencies load; code 100008 only hides the overlay;
 * codes 100003 and 100001 log out; anything else, or a null result from an IOException, shows the
 * overlay's error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayHasPaypalEmailResponse;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.SettingsFragment;

import java.io.IOException;

public class CheckPaypalEmailTask extends AsyncTask<DatawaySimpleRequest, Void, DatawayHasPaypalEmailResponse> {

    /**
     * Package-visible because PushSwitchListener reaches the fragment through its owner task.
     */
    final SettingsFragment fragment;

    public CheckPaypalEmailTask(SettingsFragment instance) {

        fragment = instance;
    }

    @Override
    protected DatawayHasPaypalEmailResponse doInBackground(DatawaySimpleRequest... params) {
        return checkPaypalEmail(params);
    }

    @Override
    protected void onPostExecute(DatawayHasPaypalEmailResponse datawayHasPaypalEmailResponse) {
        handleResult(datawayHasPaypalEmailResponse);
    }

    /**
     * Checks if the current user has a paypal email address.
     *
     * @param params DatawaySimpleRequest[]
     * @return DatawayHasPaypalEmailResponse
     */
    protected DatawayHasPaypalEmailResponse checkPaypalEmail(DatawaySimpleRequest... params) {

        DatawayHasPaypalEmailResponse result;

        try {

            // Only the first request is sent, so at least one must be passed to execute.
            DatawaySimpleRequest request = params[0];

            result = SettingsFragment.getBackendProvider(fragment).getBackend().seller().hasPaypalEmail(request).execute();

        } catch (IOException ex) {

            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Handles DatawayHasPaypalEmailResponse.
     *
     * @param datawayHasPaypalEmailResponse Paypal email response
     */
    protected void handleResult(DatawayHasPaypalEmailResponse datawayHasPaypalEmailResponse) {

        super.onPostExecute(datawayHasPaypalEmailResponse);

        if(!SettingsFragment.isDestroyed(fragment)) {

            // The progress frame is hidden on every outcome while the fragment is alive.
            SettingsFragment.getProgressFrame(fragment).setVisibility(View.GONE);

            // A missing id (null) and an empty id both leave the switch unchecked; only a
            // non-empty stored id checks it.
            String registrationId = (PreferenceManager.getDefaultSharedPreferences(fragment.getActivity().getApplicationContext())).getString("it.jaldetra.product.gcm_registration_id", null);
            if(registrationId != null && !registrationId.equals("")) {

                SettingsFragment.getPushSwitch(fragment).setChecked(true);

            } else {

                SettingsFragment.getPushSwitch(fragment).setChecked(false);
            }

            // Attached only while the switch-toggled flag is false. The listener sets that flag on
            // its first toggle, so later runs do not attach it again. A listener attached here
            // does not fire for the setChecked call above.
            if(!SettingsFragment.isPushSwitchToggled(fragment)) {

                SettingsFragment.getPushSwitch(fragment).setOnCheckedChangeListener(new PushSwitchListener(this));
            }

            if (datawayHasPaypalEmailResponse != null) {

                // Log out on session errors
                if(datawayHasPaypalEmailResponse.getStatus().getError() && (datawayHasPaypalEmailResponse.getStatus().getErrorCode().longValue() == 100003L
                        || datawayHasPaypalEmailResponse.getStatus().getErrorCode().longValue() == 100001L)) {

                    fragment.session.logout();

                    Toast.makeText(
                            fragment.getActivity().getApplicationContext(),
                            fragment.getResources().getString(R.string.session_expired),
                            Toast.LENGTH_LONG
                    ).show();

                    Intent i = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                    fragment.getActivity().finish();
                    fragment.startActivity(i);

                } else if(datawayHasPaypalEmailResponse.getStatus().getError() && datawayHasPaypalEmailResponse.getStatus().getErrorCode().longValue() == 100008L) {

                    fragment.loadingOverlay.hide();

                } else if(!datawayHasPaypalEmailResponse.getStatus().getError()) {

                    // Email does exist!
                    fragment.session.setPaypalEmail(datawayHasPaypalEmailResponse.getPaypalEmail());
                    // Setting the saved email here means a later AddPaypalEmailTask sees a
                    // non-null saved email and treats its save as a change rather than a first
                    // save.
                    SettingsFragment.getPaypalEmailInput(fragment).setText(datawayHasPaypalEmailResponse.getPaypalEmail());
                    SettingsFragment.setSavedPaypalEmail(fragment,datawayHasPaypalEmailResponse.getPaypalEmail());

                    // To move onto the next request
                    SettingsFragment.setPendingRequest(fragment, "getCurrenciesExecute");
                    // A fresh request carrying the session's access token is built before
                    // triggerCurrencyLoad.
                    SettingsFragment.setCurrenciesRequest(fragment,new DatawaySimpleRequest());
                    SettingsFragment.getCurrenciesRequest(fragment).setAccessToken(fragment.session.getAccessToken());
                    SettingsFragment.triggerCurrencyLoad(fragment);

                } else {

                    // Failed!
                    fragment.loadingOverlay.showError();
                }

            } else {

                // A null result comes from an IOException in checkPaypalEmail.
                fragment.loadingOverlay.showError();
            }
        }
    }
}
