/*
 * Fetches the seller's currency list from the backend on a worker thread and, back on the UI
 * thread, fills the PayPal email fragment's currency spinner with one "CODE (SYMBOL)" label per
 * item. doInBackground makes the blocking request and turns an IOException into a null response.
 * onPostExecute hands the result to onCurrenciesLoaded, which does nothing while the fragment
 * reports itself paused. A null response or an unrecognised error shows the footer error, while
 * either of the two handled auth codes logs the session out and opens the login screen.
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
import it.jaldetra.fragments.PaypalEmailFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CurrenciesLoadTask extends AsyncTask<DatawaySimpleRequest, Void, DatawayGetCurrenciesResponse> {

    /**
     * Fragment that receives the result; its views, session and stored currency list are all
     * written through this reference.
     */
    final PaypalEmailFragment fragment;

    public CurrenciesLoadTask(PaypalEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected DatawayGetCurrenciesResponse doInBackground(DatawaySimpleRequest... params) {
        DatawayGetCurrenciesResponse response = null;

        try {
            // Only the first request argument is sent; any further ones are ignored.
            DatawaySimpleRequest request = params[0];
            // execute() blocks until the server answers, which is allowed here because
            // doInBackground runs off the main thread.
            response = PaypalEmailFragment.getBackendProvider(fragment).getBackend().seller().getCurrencies(request).execute();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return response;
    }

    @Override
    protected void onPostExecute(DatawayGetCurrenciesResponse response) {
        onCurrenciesLoaded(response);
    }

    protected void onCurrenciesLoaded(DatawayGetCurrenciesResponse response) {
        super.onPostExecute(response);

        // A result that arrives while the fragment is paused is dropped, so the progress frame is
        // not touched either.
        if (!PaypalEmailFragment.isPaused(fragment)) {
            PaypalEmailFragment.getProgressFrame(fragment).setVisibility(View.GONE);

            if (response != null) {
                if (!response.getStatus().getError()) {
                    fragment.loadingFooter.hide();

                    // The list is stored on the fragment first because the loop below reads it
                    // back from there, and the submit listener later maps the spinner position to
                    // this same list by index.
                    PaypalEmailFragment.setCurrencies(fragment, response.getItems());

                    List<String> currencies = new ArrayList<String>();
                    for (DatawayCurrencyItem c : PaypalEmailFragment.getCurrencies(fragment)) {
                        // For example, code EUR with symbol € becomes the label "EUR (€)".
                        currencies.add(c.getCode() + " (" + c.getSymbol() + ")");
                    }

                    PaypalEmailFragment.getCurrencySpinner(fragment).setAdapter(new ArrayAdapter<String>(fragment.getActivity(), android.R.layout.simple_spinner_dropdown_item, currencies));
                    PaypalEmailFragment.getCurrencySpinner(fragment).setSelection(0);
                } else {
                    // For these two codes the session is ended instead of showing a retryable
                    // error.
                    if (response.getStatus().getErrorCode() == 100003L || response.getStatus().getErrorCode() == 100001L) {
                        fragment.session.logout();

                        Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.auth_faled), Toast.LENGTH_LONG).show();

                        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                        // The hosting activity is finished before login starts, so going back from
                        // the login screen does not return here.
                        fragment.getActivity().finish();
                        fragment.startActivity(intent);
                    } else {
                        fragment.loadingFooter.showError();
                    }
                }
            } else {
                fragment.loadingFooter.showError();
            }

        }
    }
}
