/*
 * Handles the submit tap. It hides the keyboard and normalises the typed email. If the email is
 * valid and no save is running, it builds the add-email request with the session's access token,
 * saves the selected currency code as the default in shared preferences, starts the save and swaps
 * the submit button for the progress frame. An invalid email only puts an error on the field.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import api.it.jaldetra.backend.model.DatawayAddPaypalEmailRequest;

import it.jaldetra.R;
import it.jaldetra.fragments.PaypalEmailFragment;

import java.util.Locale;

public class PaypalEmailSubmitClickListener implements View.OnClickListener {
    final PaypalEmailFragment fragment;

    public PaypalEmailSubmitClickListener(PaypalEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(PaypalEmailFragment.getSubmitButton(fragment).getApplicationWindowToken(), 0);

        PaypalEmailFragment.setEmail(fragment, PaypalEmailFragment.getEmailField(fragment).getText().toString().trim().toLowerCase(Locale.ROOT));

        if (fragment.isValidEmail(PaypalEmailFragment.getEmail(fragment))) {
            // The saving flag blocks a second request while one is in flight; PaypalEmailSaveTask
            // clears it when the result arrives on an unpaused fragment.
            if (!PaypalEmailFragment.isSaving(fragment)) {
                PaypalEmailFragment.setSaving(fragment, true);
                PaypalEmailFragment.setRequest(fragment, new DatawayAddPaypalEmailRequest());
                PaypalEmailFragment.getRequest(fragment).setAccessToken(fragment.session.getAccessToken());
                PaypalEmailFragment.getRequest(fragment).setPaypalEmail(PaypalEmailFragment.getEmail(fragment));

                PaypalEmailFragment.setPreferences(fragment, PreferenceManager.getDefaultSharedPreferences(fragment.getActivity().getApplicationContext()));
                SharedPreferences.Editor editor = PaypalEmailFragment.getPreferences(fragment).edit();
                // The spinner position indexes the fragment's currency list, which
                // CurrenciesLoadTask filled in the same order as the spinner labels.
                editor.putString("it.jaldetra.user.default_currency", PaypalEmailFragment.getCurrencies(fragment).get(PaypalEmailFragment.getCurrencySpinner(fragment).getSelectedItemPosition()).getCode());
                editor.apply();

                PaypalEmailFragment.saveEmail(fragment);

                // The button is hidden here; PaypalEmailSaveTask shows it again for any non-null
                // response except an unrecognised error.
                PaypalEmailFragment.getSubmitButton(fragment).setVisibility(View.INVISIBLE);
                PaypalEmailFragment.getProgressFrame(fragment).setVisibility(View.VISIBLE);
            }
        } else {
            PaypalEmailFragment.getEmailField(fragment).setError(fragment.getResources().getString(R.string.error_invalid_email));
        }
    }
}
