/*
 * Handles the PayPal email save button on the settings screen. It hides the status text and the
 * keyboard, then normalizes the typed address. An invalid address is flagged on the field. A valid
 * one that differs from the saved email is built into an add-email request, recorded as the
 * fragment's pending request and submitted. While that runs, the save button is swapped for a
 * progress frame.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayAddPaypalEmailRequest;

import it.jaldetra.R;
import it.jaldetra.fragments.SettingsFragment;

import java.util.Locale;

public class PaypalEmailClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    public PaypalEmailClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // nascondo l'eventuale messaggio di stato
        SettingsFragment.getStatusText(fragment).setVisibility(View.GONE);

        // nascondo la tastiera
        InputMethodManager im = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the window gives a usable token; the save button is used here.
        im.hideSoftInputFromWindow(SettingsFragment.getSaveEmailButton(fragment).getApplicationWindowToken(), 0);

        // The text is trimmed and lower-cased with Locale.ROOT, so " Ab " becomes "ab" whatever
        // the device locale. That one normalized value is validated, compared and sent.
        SettingsFragment.setPendingEmail(fragment, SettingsFragment.getPaypalEmailInput(fragment).getText().toString().trim().toLowerCase(Locale.ROOT));

        if (fragment.isValidEmail(SettingsFragment.getPendingEmail(fragment))) {
            // A valid address equal to the saved one does nothing and sends no request; a null
            // saved email always counts as a change.
            if (SettingsFragment.getSavedPaypalEmail(fragment) == null || !SettingsFragment.getSavedPaypalEmail(fragment).equals(SettingsFragment.getPendingEmail(fragment))) {
                // The save button is hidden and its progress frame shown while the request runs.
                SettingsFragment.getSaveEmailButton(fragment).setVisibility(View.GONE);
                SettingsFragment.getEmailSaveProgressFrame(fragment).setVisibility(View.VISIBLE);

                SettingsFragment.setAddPaypalRequest(fragment, new DatawayAddPaypalEmailRequest());
                SettingsFragment.getAddPaypalRequest(fragment).setAccessToken(fragment.session.getAccessToken());
                SettingsFragment.getAddPaypalRequest(fragment).setPaypalEmail(SettingsFragment.getPendingEmail(fragment));

                // The request name is recorded on the fragment before the submit is triggered, in
                // the same way PushRegistrationTask records its push-token request.
                SettingsFragment.setPendingRequest(fragment, "addPaypalEmailRequestExecute");

                SettingsFragment.triggerPaypalSubmit(fragment);
            }
        } else {
            // Invalid input gets an inline error on the field and a long toast with the same text.
            // The save button stays visible because nothing was sent.
            SettingsFragment.getPaypalEmailInput(fragment).setError(fragment.getResources().getString(R.string.error_invalid_email));
            Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_invalid_email), Toast.LENGTH_LONG).show();
        }
    }

}
