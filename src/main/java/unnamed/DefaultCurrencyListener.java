/*
 * Saves the currency chosen in the settings spinner as the user's default currency code in shared
 * preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import it.jaldetra.fragments.SettingsFragment;

public class DefaultCurrencyListener implements AdapterView.OnItemSelectedListener {

    final SettingsFragment fragment;

    public DefaultCurrencyListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        SharedPreferences prefs = SettingsFragment.getPrefs(fragment);
        SharedPreferences.Editor editor = prefs.edit();
        // Looks up the code through the spinner's selected position rather than the position
        // argument. The fragment's currency list must therefore be in the same order as the
        // spinner items.
        editor.putString("it.jaldetra.user.default_currency", SettingsFragment.getCurrencyList(fragment).get(SettingsFragment.getCurrencySpinner(fragment).getSelectedItemPosition()).getCode());
        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
