/*
 * Sends a create-product request to the seller backend on a worker thread and applies the result
 * to the sell-product fragment on the UI thread. doInBackground hands off to createProduct, which
 * sends only the first request and turns an IOException into a null response. onPostExecute hands
 * off to handleResponse, which touches no views once the fragment is destroyed. Otherwise it hides
 * the progress frame and branches on the status. On success it stores the new product id and
 * starts sharing. Session error codes log out and open login. Known error codes show their own
 * message, and anything else leaves the overlay in its error state.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayCreateProductRequest;
import api.it.jaldetra.backend.model.DatawayCreateProductResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.SellProductFragment;

import java.io.IOException;

public class CreateProductTask extends AsyncTask<DatawayCreateProductRequest, Void, DatawayCreateProductResponse> {

    /**
     * The fragment whose views, preferences and helpers the task reads and updates, from the
     * worker thread and the UI thread alike.
     */
    final SellProductFragment fragment;

    public CreateProductTask(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected DatawayCreateProductResponse doInBackground(DatawayCreateProductRequest... createProductRequests) {
        return createProduct(createProductRequests);
    }

    @Override
    protected void onPostExecute(DatawayCreateProductResponse response) {
        handleResponse(response);
    }

    protected DatawayCreateProductResponse createProduct(DatawayCreateProductRequest... createProductRequests) {
        DatawayCreateProductResponse response = null;
        try {
            // Callers must pass at least one request; any extra requests are ignored.
            DatawayCreateProductRequest request = createProductRequests[0];
            // Runs synchronously on the worker thread; an IOException leaves response null, which
            // handleResponse shows as an overlay error.
            response = SellProductFragment.getBackendProvider(fragment).getBackend().seller().createProduct(request).execute();
        } catch (IOException ignored) {
        }

        return response;
    }

    protected void handleResponse(DatawayCreateProductResponse response) {
        // Calls the base AsyncTask hook explicitly, because handleResponse is reached from the
        // overridden onPostExecute.
        super.onPostExecute(response);

        // operazioni da fare se "post esecuzione" il contesto in cui viene eseguito il task
        // non è stato distrutto
        if (!SellProductFragment.isDestroyed(fragment)) {

            // The progress frame is hidden in every outcome, before the status is inspected.
            SellProductFragment.getProgressFrame(fragment).setVisibility(View.GONE);

            if (response != null) {

                // Error codes are examined only when getError() is true, so a code carried on a
                // successful status is ignored.
                if (!response.getStatus().getError()) {

                    fragment.loadingOverlay.hide();

                    // The backend's internal id becomes the fragment's product id, and that same
                    // value is read back for the preference. The order is: id set, preference
                    // saved, description refreshed, then sharing triggered.
                    SellProductFragment.setProductId(fragment, response.getInternalId());

                    SharedPreferences preferences = SellProductFragment.getPrefs(fragment);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Kept in preferences so the last generated id outlives the fragment; apply()
                    // writes in the background without blocking the UI thread.
                    editor.putString("it.jaldetra.product.last_generated_id", SellProductFragment.getProductId(fragment));
                    editor.apply();

                    SellProductFragment.refreshDescription(fragment);

                    // triggero lo sharing
                    SellProductFragment.triggerShare(fragment);
                } else if (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001) {     // token di accesso non valido o scaduto

                    // Both session error codes share this branch. The user is logged out and shown
                    // a toast, then the host activity is finished and the login screen started.
                    // The loading overlay is not hidden here.
                    fragment.session.logout();

                    Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_invalid_session), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                    // Finishing the current activity takes it off the back stack, so Back from the
                    // login screen does not return to this form.
                    fragment.getActivity().finish();
                    fragment.startActivity(intent);
                } else if (response.getStatus().getErrorCode() == 100007) {

                    // Each known error code below hides the overlay before showing its own
                    // message, so the form stays usable.
                    fragment.loadingOverlay.hide();

                    Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_note), Toast.LENGTH_LONG).show();
                } else if (response.getStatus().getErrorCode() == 100015) {

                    // This code shows a modal dialog with an OK button and no click action, not a
                    // toast.
                    fragment.loadingOverlay.hide();

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.getActivity());
                    dialogBuilder
                            .setIcon(android.R.drawable.ic_menu_info_details)
                            .setTitle(fragment.getResources().getString(R.string.text_protection_title))
                            .setMessage(fragment.getResources().getString(R.string.text_protection_message))
                            .setPositiveButton(fragment.getResources().getString(R.string.action_ok), null).show();
                } else if (response.getStatus().getErrorCode() == 100016) {

                    fragment.loadingOverlay.hide();

                    Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_audience_exception), Toast.LENGTH_LONG).show();
                } else if (response.getStatus().getErrorCode() == 100019) {

                    // Besides the toast, this code restarts the currency load on the fragment, so
                    // the currency list is fetched again.
                    fragment.loadingOverlay.hide();

                    SellProductFragment.triggerCurrencyLoad(fragment);

                    Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_exchange_rate_exception), Toast.LENGTH_LONG).show();
                } else {
                    // An error status with any code not listed above shows the overlay's error
                    // state instead of a message.
                    fragment.loadingOverlay.showError();
                }

            } else {
                // A null response, which comes from an IOException in createProduct, is treated
                // like an unknown error.
                fragment.loadingOverlay.showError();
            }

        }
    }

}
