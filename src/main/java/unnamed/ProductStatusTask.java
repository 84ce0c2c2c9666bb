/*
 * Asks the seller backend for a product's publication status on a worker thread and shows the
 * result on the sell-product fragment. fetchProductStatus sends only the first request; on
 * IOException it prints the stack trace and returns null. handleProductStatus runs on the UI
 * thread and does nothing once the fragment is destroyed. Session error codes log out and open
 * login, and code 100007 shows a toast. A successful status scrolls the form to the top and shows
 * either a published message, with the input fields cleared, or an in-work message.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayGetProductStatusRequest;
import api.it.jaldetra.backend.model.DatawayGetProductStatusResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.fragments.SellProductFragment;

import java.io.IOException;

public class ProductStatusTask extends AsyncTask<DatawayGetProductStatusRequest, Void, DatawayGetProductStatusResponse> {

    /**
     * The fragment whose views and session this task reads and updates.
     */
    final SellProductFragment fragment;

    public ProductStatusTask(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected DatawayGetProductStatusResponse doInBackground(DatawayGetProductStatusRequest... getProductStatusRequests) {
        return fetchProductStatus(getProductStatusRequests);
    }

    @Override
    protected void onPostExecute(DatawayGetProductStatusResponse response) {
        handleProductStatus(response);
    }

    protected DatawayGetProductStatusResponse fetchProductStatus(DatawayGetProductStatusRequest... getProductStatusRequests) {
        DatawayGetProductStatusResponse response = null;
        try {
            // Callers must pass at least one request; only the first one is sent.
            DatawayGetProductStatusRequest request = getProductStatusRequests[0];
            response = SellProductFragment.getBackendProvider(fragment).getBackend().seller().getProductStatus(request).execute();
        } catch (IOException e) {
            // The response stays null after the trace is printed, and handleProductStatus then
            // shows the overlay error.
            e.printStackTrace();
        }
        return response;
    }

    protected void handleProductStatus(DatawayGetProductStatusResponse response) {
        // Calls the base AsyncTask hook explicitly, because this method is reached from the
        // overridden onPostExecute.
        super.onPostExecute(response);

        // operazioni da fare se "post esecuzione" il contesto in cui viene eseguito il task
        // non è stato distrutto
        if (!SellProductFragment.isDestroyed(fragment)) {

            // The progress frame is hidden in every outcome, before the status is inspected.
            SellProductFragment.getProgressFrame(fragment).setVisibility(View.GONE);

            if (response != null) {

                // Unlike CreateProductTask, each error branch tests getError() together with the
                // code, and success is checked third. Any code on a successful status is therefore
                // ignored.
                if (response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)) {     // token di accesso non valido o scaduto

                    fragment.session.logout();

                    Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_invalid_session), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(fragment.getActivity().getApplicationContext(), LoginActivity.class);
                    // Finishing the activity before starting login keeps the form off the back
                    // stack.
                    fragment.getActivity().finish();
                    fragment.startActivity(intent);
                } else if (response.getStatus().getError() && response.getStatus().getErrorCode() == 100007) {

                    // The overlay is hidden so the form stays usable after the toast.
                    fragment.loadingOverlay.hide();

                    Toast.makeText(fragment.getActivity().getApplicationContext(), fragment.getResources().getString(R.string.error_note), Toast.LENGTH_LONG).show();
                } else if (!response.getStatus().getError()) {

                    fragment.loadingOverlay.hide();

                    // The scroll view is looked up through the host activity by id, so it must be
                    // in the activity's layout.
                    ScrollView scrollView = (ScrollView) fragment.getActivity().findViewById(R.id.scrollView);
                    scrollView.scrollTo(0, 0);

                    // se il prodotto è stato pubblicato
                    if (response.getPublished()) {
                        // segnalo all'utente che il proprio prodotto è stato pubblicato
                        SellProductFragment.getMessageText(fragment).setVisibility(View.VISIBLE);
                        // The message label is made visible and given its text before it is styled
                        // for this state.
                        SellProductFragment.getMessageText(fragment).setText(fragment.getResources().getString(R.string.text_published_product));

                        // This green is overwritten a few lines below by the light gray color
                        // resource, so the final text color is light gray.
                        SellProductFragment.getMessageText(fragment).setTextColor(Color.GREEN);

                        // resetto i campi per l'inserimento di un nuovo prodotto
                        SellProductFragment.getTitleInput(fragment).setText("");
                        // The fields are cleared for a new product; each setText also notifies any
                        // text watchers attached to that input.
                        SellProductFragment.getDetailInput(fragment).setText("");
                        SellProductFragment.getHashtagsInput(fragment).setText("");
                        SellProductFragment.getPriceInput(fragment).setText("");


                        // The published and in-work messages differ only in text, background
                        // drawable and text color resource.
                        SellProductFragment.getMessageText(fragment).setBackgroundResource(R.drawable.layout_share_controls_background1);
                        SellProductFragment.getMessageText(fragment).setTextColor(fragment.getResources().getColor(R.color.jaldetra_light_gray));
                    } else {
                        // segnalo all'utente che il proprio prodotto è ancora in fase di lavorazione
                        SellProductFragment.getMessageText(fragment).setVisibility(View.VISIBLE);
                        SellProductFragment.getMessageText(fragment).setText(fragment.getResources().getString(R.string.text_in_work_product));
                        SellProductFragment.getMessageText(fragment).setBackgroundResource(R.drawable.layout_share_controls_background2);
                        SellProductFragment.getMessageText(fragment).setTextColor(fragment.getResources().getColor(R.color.in_work_product_text));
                    }

                } else {
                    // An error status with any other code shows the overlay error.
                    fragment.loadingOverlay.showError();
                }

            } else {
                // A null response, from an IOException in fetchProductStatus, also shows the
                // overlay error.
                fragment.loadingOverlay.showError();
            }

        }
    }

}
