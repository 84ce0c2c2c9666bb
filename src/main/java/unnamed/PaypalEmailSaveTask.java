/*
 * Sends the entered PayPal email to the backend off the main thread and reacts on the UI thread.
 * Unless the fragment is paused, onEmailSubmitted hides the progress frame and clears the saving
 * flag. On success it stores the email in the session and replaces the fragment's container with
 * the sell-product fragment. Errors go through a switch on the code: the two auth codes log out to
 * the login screen, one shows a verification dialog, one marks the email field invalid, and any
 * other hides the submit button and shows the footer error.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayAddPaypalEmailRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.PaypalEmailFragment;

import java.io.IOException;

public class PaypalEmailSaveTask extends AsyncTask<DatawayAddPaypalEmailRequest, Void, DatawaySimpleResponse> {

    final PaypalEmailFragment fragment;

    public PaypalEmailSaveTask(PaypalEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawayAddPaypalEmailRequest... params) {
        DatawaySimpleResponse response = null;

        try {
            DatawayAddPaypalEmailRequest request = params[0];
            // Blocking call through the seller service, run on the worker thread.
            response = PaypalEmailFragment.getBackendProvider(fragment).getBackend().seller().addPaypalEmail(request).execute();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        onEmailSubmitted(response);
    }

    protected void onEmailSubmitted(DatawaySimpleResponse response) {
        super.onPostExecute(response);

        if (!PaypalEmailFragment.isPaused(fragment)) {
            PaypalEmailFragment.getProgressFrame(fragment).setVisibility(View.GONE);
            // Clearing the flag lets the submit listener accept another tap; while paused it stays
            // set.
            PaypalEmailFragment.setSaving(fragment, false);

            if (response != null) {
                // The button reappears for every non-null response; only the default error case
                // hides it again.
                PaypalEmailFragment.getSubmitButton(fragment).setVisibility(View.VISIBLE);

                if (!response.getStatus().getError()) {
                    fragment.loadingFooter.hide();
                    // Stores the value the submit listener trimmed and lowercased before building
                    // the request.
                    fragment.session.setPaypalEmail(PaypalEmailFragment.getEmail(fragment));
                    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    // The next fragment is created by class name and slides in from the right as
                    // this one slides out to the left.
                    transaction.replace(PaypalEmailFragment.getContainerId(fragment), Fragment.instantiate(fragment.getActivity(), "it.jaldetra.fragments.SellProductFragment"));
                    transaction.commit();
                } else {
                    // intValue() unboxes the Long code so it can be used in a switch, which does
                    // not accept long values.
                    switch (response.getStatus().getErrorCode().intValue()) {
                        case 100003:
                        case 100001:
                            fragment.session.logout();
                            Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.auth_faled), Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                            fragment.getActivity().finish();
                            fragment.startActivity(intent);
                            // Without this break, execution would fall into the dialog case.
                            break;

                        case 100020:
                            fragment.loadingFooter.hide();
                            new AlertDialog.Builder(fragment.getActivity())
                                    .setIcon(android.R.drawable.ic_menu_info_details)
                                    .setTitle(fragment.getString(R.string.warning))
                                    .setMessage(fragment.getString(R.string.dialog_paypal_email_verification))
                                    .setNeutralButton(fragment.getString(R.string.btn_ok), null).show();
                            break;

                        case 100007:
                            fragment.loadingFooter.hide();
                            // This code is reported on the email field itself, with the same
                            // message as the local validation.
                            PaypalEmailFragment.getEmailField(fragment).setError(fragment.getResources().getString(R.string.error_invalid_email));
                            break;

                        default:
                            // The submit button stays hidden for unrecognised errors and only the
                            // footer error remains.
                            PaypalEmailFragment.getSubmitButton(fragment).setVisibility(View.INVISIBLE);
                            fragment.loadingFooter.showError();
                            break;
                    }
                }
            } else {
                // For a null response the submit button keeps the INVISIBLE state set by the
                // submit listener.
                fragment.loadingFooter.showError();
            }

        }
    }

}
