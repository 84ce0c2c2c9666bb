/*
 * Fetches the list of currencies and fills the settings screen's currency spinner, preselecting
 * the user's default currency from preferences. fetchCurrencies turns an IOException into null.
 * handleResult returns early when the fragment is destroyed, hides the progress frame, and on
 * success stores the items on the fragment, builds one "CODE (SYMBOL)" label per item and installs
 * a new adapter with the matching selection. Codes 100003 and 100001 log the user out; other
 * errors and a null result show the overlay's error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayCurrencyItem;
import api.it.jaldetra.backend.model.DatawayGetCurrenciesResponse;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.SettingsFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GetCurrenciesTask extends AsyncTask<DatawaySimpleRequest, Void, DatawayGetCurrenciesResponse> {

    final SettingsFragment fragment;

    public GetCurrenciesTask(SettingsFragment instance) {

        fragment = instance;
    }

    @Override
    protected DatawayGetCurrenciesResponse doInBackground(DatawaySimpleRequest... params) {

        return fetchCurrencies(params);
    }

    @Override
    protected void onPostExecute(DatawayGetCurrenciesResponse datawayGetCurrenciesResponse) {

        handleResult(datawayGetCurrenciesResponse);
    }

    /**
     * Fetches currencies from the API.
     *
     * @param params DatawaySimpleRequest[]
     * @return DatawayGetCurrenciesResponse
     */
    protected DatawayGetCurrenciesResponse fetchCurrencies(DatawaySimpleRequest... params) {

        DatawayGetCurrenciesResponse result;

        try {

            // Only the first request is sent, so at least one must be passed to execute.
            DatawaySimpleRequest request = params[0];

            result = SettingsFragment.getBackendProvider(fragment).getBackend().seller().getCurrencies(request).execute();

        } catch (IOException ex) {

            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Handles DatawayGetCurrencies response.
     *
     * @param datawayGetCurrenciesResponse DatawayGetCurrenciesResponse
     */
    protected void handleResult(DatawayGetCurrenciesResponse datawayGetCurrenciesResponse) {

        super.onPostExecute(datawayGetCurrenciesResponse);

        // The fragment may have been torn down while the request ran; its views and activity are
        // then left alone.
        if(SettingsFragment.isDestroyed(fragment)) {
            return;
        }

        // Remove the loader
        SettingsFragment.getProgressFrame(fragment).setVisibility(View.GONE);

        if(datawayGetCurrenciesResponse != null) {

            if(!datawayGetCurrenciesResponse.getStatus().getError()) {

                // Fetch from prefs
                String defCurrencyCode = SettingsFragment.getPrefs(fragment).getString("it.jaldetra.user.default_currency","");

                // Set the field
                SettingsFragment.setCurrencies(fragment,datawayGetCurrenciesResponse.getItems());

                // When no item's code matches the saved default, selectedIndex stays 0 and the
                // first currency is shown.
                int selectedIndex = 0;
                int itemIndex = 0;

                // Assign the currency code to the currency spinner
                List<String> currencyNames = new ArrayList<String>();
                // The loop walks the list read back through getCurrencyList, which is why the
                // items are stored on the fragment first.
                for (DatawayCurrencyItem item : SettingsFragment.getCurrencyList(fragment))
                {
                    // E.g. code "EUR" with symbol "€" gives "EUR (€)"; labels are added in list
                    // order, so a label's position equals its item's index.
                    String currencyName = item.getCode() + " (" + item.getSymbol() + ")";
                    currencyNames.add(currencyName);

                    // If several items share the default code, the last one wins because later
                    // matches overwrite selectedIndex.
                    if(defCurrencyCode.equals(item.getCode())) {

                        selectedIndex = itemIndex;
                    }

                    itemIndex++;
                }

                // Reassign the arrayadapter and set the index
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(fragment.getActivity(),android.R.layout.simple_spinner_dropdown_item, currencyNames);

                // Assign the dataadapter
                SettingsFragment.getCurrencySpinner(fragment).setAdapter(dataAdapter);

                // Assign previously selected index
                SettingsFragment.getCurrencySpinner(fragment).setSelection(selectedIndex);

                fragment.loadingOverlay.hide();

            } else {

                // Codes 100003 and 100001 log the user out, show the session-expired toast and
                // move to LoginActivity.
                if(datawayGetCurrenciesResponse.getStatus().getErrorCode().longValue() == 100003L
                        || datawayGetCurrenciesResponse.getStatus().getErrorCode().longValue() == 100001L) {

                    fragment.session.logout();

                    Toast.makeText(
                            fragment.getActivity().getApplicationContext(),
                            fragment.getResources().getString(R.string.session_expired),
                            Toast.LENGTH_LONG
                    ).show();

                    Intent i = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                    fragment.getActivity().finish();
                    fragment.startActivity(i);

                } else {

                    // Failed!
                    fragment.loadingOverlay.showError();
                }
            }

        } else {

            // A null result comes from an IOException in fetchCurrencies.
            fragment.loadingOverlay.showError();
        }
    }
}
