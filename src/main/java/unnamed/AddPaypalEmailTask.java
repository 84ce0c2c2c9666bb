/*
 * Sends a request to add a PayPal email off the UI thread and applies the answer to the settings
 * fragment's views. doInBackground hands the request to sendPaypalEmail, which turns an
 * IOException into a null result, and onPostExecute passes that result to handleResult on the UI
 * thread. handleResult ignores a destroyed fragment; otherwise it restores the save controls and
 * branches on null, success and the error code. On success the fragment's pending email becomes
 * the session and saved email, and when no email had been saved before, the currencies request is
 * built and its load triggered.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayAddPaypalEmailRequest;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.SettingsFragment;

import java.io.IOException;

public class AddPaypalEmailTask extends AsyncTask<DatawayAddPaypalEmailRequest, Void, DatawaySimpleResponse> {

    /**
     * Settings fragment the result is applied to; its views, pending email and saved email are
     * reached through SettingsFragment's static accessors.
     */
    final SettingsFragment fragment;

    public AddPaypalEmailTask(SettingsFragment instance) {
        fragment = instance;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawayAddPaypalEmailRequest... params) {
        return sendPaypalEmail(params);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse datawaySimpleResponse) {
        handleResult(datawaySimpleResponse);
    }

    /**
     * Sends a paypal email.
     *
     * @param params DatawayAddPaypalEmailRequest[]
     * @return DatawaySimpleResponse
     */
    protected DatawaySimpleResponse sendPaypalEmail(DatawayAddPaypalEmailRequest... params) {

        DatawaySimpleResponse result;

        try {

            // Only the first request is sent, so the task must be executed with at least one
            // request.
            DatawayAddPaypalEmailRequest request = params[0];

            // This blocking call runs on the background thread; only IOException is caught, and
            // its null result tells handleResult the request failed.
            result = SettingsFragment.getBackendProvider(fragment).getBackend().seller().addPaypalEmail(request).execute();

        } catch (IOException ex) {

            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Handles DatawaySimpleResponse.
     *
     * @param datawaySimpleResponse Object returned after send paypal email response
     */
    protected void handleResult(DatawaySimpleResponse datawaySimpleResponse) {

        super.onPostExecute(datawaySimpleResponse);

        // When the fragment was destroyed while the request ran, the result is dropped and no view
        // or activity is touched.
        if(!SettingsFragment.isDestroyed(fragment)) {

            // These three visibility resets run before any branching, so the save button comes
            // back whatever the outcome.
            SettingsFragment.getProgressFrame(fragment).setVisibility(View.GONE);
            SettingsFragment.getSaveEmailButton(fragment).setVisibility(View.VISIBLE);
            SettingsFragment.getEmailSaveProgressFrame(fragment).setVisibility(View.GONE);

            if (datawaySimpleResponse != null) {

                if (!datawaySimpleResponse.getStatus().getError()) {

                    // Must be worked out before setSavedPaypalEmail below overwrites the saved
                    // value: a null saved email (e.g. a first save) gives isInit true and starts
                    // the currencies load, while changing an existing email does not.
                    boolean isInit = false;
                    if(SettingsFragment.getSavedPaypalEmail(fragment) == null) {

                        isInit = true;
                    }

                    fragment.loadingOverlay.hide();

                    // The value stored is the fragment's pending email, not anything read from the
                    // response.
                    fragment.session.setPaypalEmail(SettingsFragment.getPendingEmail(fragment));
                    SettingsFragment.setSavedPaypalEmail(fragment,SettingsFragment.getPendingEmail(fragment));
                    SettingsFragment.getStatusText(fragment).setVisibility(View.VISIBLE);
                    SettingsFragment.getStatusText(fragment).setText(fragment.getResources().getString(R.string.paypal_saved_success));
                    SettingsFragment.getStatusText(fragment).setBackgroundResource(R.drawable.message_green_background);
                    SettingsFragment.getStatusText(fragment).setTextColor(fragment.getResources().getColor(R.color.message_green));

                    if(isInit) {

                        // The pending-request name is set and a fresh request carrying the
                        // session's access token is built before the load is triggered.
                        SettingsFragment.setPendingRequest(fragment, "getCurrenciesExecute");
                        SettingsFragment.setCurrenciesRequest(fragment,new DatawaySimpleRequest());
                        SettingsFragment.getCurrenciesRequest(fragment).setAccessToken(fragment.session.getAccessToken());
                        SettingsFragment.triggerCurrencyLoad(fragment);
                    }

                } else {

                    // Codes 100003 and 100001 end the session: the user is logged out, told by a
                    // toast, and sent to LoginActivity while the current activity finishes.
                    if(datawaySimpleResponse.getStatus().getErrorCode().intValue() == 100003
                            || datawaySimpleResponse.getStatus().getErrorCode().intValue() == 100001) {

                        fragment.session.logout();

                        Toast.makeText(
                                fragment.getActivity().getApplicationContext(),
                                fragment.getResources().getString(R.string.session_expired),
                                Toast.LENGTH_LONG
                        ).show();

                        // The intent is built from the application context, so it is still usable
                        // once the activity finishes on the next line.
                        Intent i = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                        fragment.getActivity().finish();
                        fragment.startActivity(i);

                    } else if(datawaySimpleResponse.getStatus().getErrorCode().intValue() == 100007) {

                        // Code 100007 hides the overlay and shows the invalid-email message in
                        // red, leaving the user free to correct the address.
                        fragment.loadingOverlay.hide();
                        SettingsFragment.getStatusText(fragment).setVisibility(View.VISIBLE);
                        SettingsFragment.getStatusText(fragment).setText(fragment.getResources().getString(R.string.invalid_paypal_email));
                        SettingsFragment.getStatusText(fragment).setBackgroundResource(R.drawable.message_red_background);
                        SettingsFragment.getStatusText(fragment).setTextColor(fragment.getResources().getColor(R.color.message_red));

                    } else if(datawaySimpleResponse.getStatus().getErrorCode().intValue() == 100020) {

                        // Code 100020 is handled like 100007 but with the already-in-use message.
                        fragment.loadingOverlay.hide();

                        SettingsFragment.getStatusText(fragment).setVisibility(View.VISIBLE);
                        SettingsFragment.getStatusText(fragment).setText(fragment.getResources().getString(R.string.paypal_already_in_use));
                        SettingsFragment.getStatusText(fragment).setBackgroundResource(R.drawable.message_red_background);
                        SettingsFragment.getStatusText(fragment).setTextColor(fragment.getResources().getColor(R.color.message_red));

                    } else {

                        // Any other error code shows the generic save error and puts the overlay
                        // into its error state rather than hiding it.
                        SettingsFragment.getStatusText(fragment).setVisibility(View.VISIBLE);
                        SettingsFragment.getStatusText(fragment).setText(fragment.getResources().getString(R.string.paypal_saved_error));
                        SettingsFragment.getStatusText(fragment).setBackgroundResource(R.drawable.message_red_background);
                        SettingsFragment.getStatusText(fragment).setTextColor(fragment.getResources().getColor(R.color.message_red));
                        fragment.loadingOverlay.showError();
                    }
                }

            } else {

                // A null result, from an IOException in sendPaypalEmail, gets the same treatment
                // as an unknown error code.
                SettingsFragment.getStatusText(fragment).setVisibility(View.VISIBLE);
                SettingsFragment.getStatusText(fragment).setText(fragment.getResources().getString(R.string.paypal_saved_error));
                SettingsFragment.getStatusText(fragment).setBackgroundResource(R.drawable.message_red_background);
                SettingsFragment.getStatusText(fragment).setTextColor(fragment.getResources().getColor(R.color.message_red));
                fragment.loadingOverlay.showError();
            }
        }
    }
}
