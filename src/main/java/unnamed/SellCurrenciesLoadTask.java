/*
 * Loads the available currencies from the seller backend and fills the sell-product currency
 * spinner with their codes. fetchCurrencies sends only the first request and returns null on
 * IOException. handleCurrencies runs on the UI thread and only while the fragment is alive. It
 * stores the items on the fragment, lists their codes in the spinner and preselects the saved
 * default currency. Session errors log out and open login, and other failures show the overlay
 * error.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayCurrencyItem;
import api.it.jaldetra.backend.model.DatawayGetCurrenciesResponse;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.SellProductFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SellCurrenciesLoadTask extends AsyncTask<DatawaySimpleRequest, Void, DatawayGetCurrenciesResponse> {

    final SellProductFragment fragment;

    public SellCurrenciesLoadTask(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected DatawayGetCurrenciesResponse doInBackground(DatawaySimpleRequest... currencyRequests) {
        return fetchCurrencies(currencyRequests);
    }

    @Override
    protected void onPostExecute(DatawayGetCurrenciesResponse response) {
        handleCurrencies(response);
    }

    protected DatawayGetCurrenciesResponse fetchCurrencies(DatawaySimpleRequest... currencyRequests) {
        DatawayGetCurrenciesResponse response = null;
        try {
            DatawaySimpleRequest request = currencyRequests[0];
            response = SellProductFragment.getBackendProvider(fragment).getBackend().seller().getCurrencies(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void handleCurrencies(DatawayGetCurrenciesResponse response) {
        super.onPostExecute(response);

        // operazioni da fare se "post esecuzione" il contesto in cui viene eseguito il task
        // non è stato distrutto
        if (!SellProductFragment.isDestroyed(fragment)) {

            SellProductFragment.getProgressFrame(fragment).setVisibility(View.GONE);

            if (response != null) {

                if (!response.getStatus().getError()) {

                    SharedPreferences prefs = SellProductFragment.getPrefs(fragment);
                    // The user's default currency code, saved by the settings screen's currency
                    // listener.
                    String defaultCurrency = prefs.getString("it.jaldetra.user.default_currency", "");

                    fragment.loadingOverlay.hide();

                    // The items are stored before the spinner is filled, so spinner positions
                    // index the fragment's currency list in the same order.
                    SellProductFragment.setCurrencies(fragment, response.getItems());

                    ArrayList<String> items = new ArrayList<>();

                    // Position of the default currency, or 0 (the first item) when no code
                    // matches. If a code appears twice, the later index wins because the loop
                    // keeps overwriting it.
                    int selectedIndex = 0;
                    int i = 0;
                    for (DatawayCurrencyItem currency : (List<DatawayCurrencyItem>) SellProductFragment.getCurrencies(fragment)) {
                        items.add(currency.getCode());
                        if (defaultCurrency.equals(currency.getCode())) {
                            selectedIndex = i;
                        }
                        i++;
                    }

                    // The spinner items are the currency codes only, shown with the platform's
                    // dropdown item layout.
                    ArrayAdapter adapter = new ArrayAdapter(fragment.getActivity(), android.R.layout.simple_spinner_dropdown_item, items);
                    SellProductFragment.getCurrencySpinner(fragment).setAdapter(adapter);
                    // Changing the selection can fire the spinner's item-selected listener, such
                    // as CurrencySpinnerListener, which re-applies the price.
                    SellProductFragment.getCurrencySpinner(fragment).setSelection(selectedIndex);
                } else if (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001) {     // token di accesso non valido o scaduto

                    // Both session error codes log out and replace the current activity with the
                    // login screen.
                    fragment.session.logout();

                    Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_invalid_session), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                    fragment.getActivity().finish();
                    fragment.startActivity(intent);
                } else {
                    // An error status with any other code shows the overlay error.
                    fragment.loadingOverlay.showError();
                }

            } else {
                // A null response, from an IOException in fetchCurrencies, also shows the overlay
                // error.
                fragment.loadingOverlay.showError();
            }

        }
    }

}
