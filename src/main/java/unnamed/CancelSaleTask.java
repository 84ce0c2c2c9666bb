/*
 * Cancels a sale on behalf of one of two screens, chosen by the constructor: exactly one of the
 * two activity fields is non-null. cancelSale picks that screen's backend provider, and
 * onPostExecute sends the answer to the matching handler. Each handler hides its own loading view
 * first. It then logs out on code 100001 or 100003, acts on success, or shows its own error
 * overlay; a null answer after an IOException counts as an error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayGetSaleDetailRequest;
import api.it.jaldetra.backend.model.DatawaySaleActionRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.DeliveryAddressActivity;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

/**
 * Cancels the sale on the server: the sale detail reloads it, the delivery address screen closes
 * with result 4.
 */
public class CancelSaleTask extends AsyncTask<DatawaySaleActionRequest,Integer,DatawaySimpleResponse>{
    /**
     * Exactly one of these two fields is set; each null check below relies on that to choose the
     * screen.
     */
    final SaleDetailActivity activity;
    final DeliveryAddressActivity addressActivity;

    /**
     * Used from the sale detail; a successful cancel reloads the sale.
     */
    public CancelSaleTask(SaleDetailActivity activity) {
        this.activity = activity;
        this.addressActivity = null;
    }

    /**
     * Used from the delivery address screen; a successful cancel closes it.
     */
    public CancelSaleTask(DeliveryAddressActivity addressActivity) {
        this.activity = null;
        this.addressActivity = addressActivity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawaySaleActionRequest[] requests) {
        return cancelSale(requests);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        // A null sale activity means the task was built for the delivery address screen.
        if (activity != null) {
            onCancelResult(response);
        } else {
            onAddressCancelResult(response);
        }
    }

    /**
     * Runs on the background thread. Only the first request is sent. An IOException yields null,
     * shown as the error overlay.
     */
    protected DatawaySimpleResponse cancelSale(DatawaySaleActionRequest... requests){
        DatawaySimpleResponse response = null;
        try {
            // The same null test as in onPostExecute, so the request goes out through the provider
            // of the screen that will handle the answer.
            BackendProvider backendProvider = activity != null ? SaleDetailActivity.getBackendProvider(activity)
                    : DeliveryAddressActivity.getBackendProvider(addressActivity);
            // At least one request must be passed, since requests[0] is read directly.
            response = backendProvider.getBackend().buyer().cancelSale(requests[0]).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * On the sale detail: success reloads the sale.
     */
    protected void onCancelResult(DatawaySimpleResponse response) {
        super.onPostExecute(response);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        if(response!=null){
            // Both codes are treated as an expired session and checked before success, so neither
            // reaches the generic error branch.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                // Finishing first removes the sale screen, so Back from login does not return to
                // it.
                activity.finish();
                activity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK
                activity.progressView.hide();
                // On success the detail load is marked as the last request, and a fresh detail
                // request is built with the session's access token and this sale's key before it
                // runs.
                SaleDetailActivity.setLastRequestName(activity, "saleDetailRequestExecute");
                SaleDetailActivity.setSaleDetailRequest(activity, new DatawayGetSaleDetailRequest());
                SaleDetailActivity.getSaleDetailRequest(activity).setAccessToken(activity.session.getAccessToken());
                SaleDetailActivity.getSaleDetailRequest(activity).setSaleKey(SaleDetailActivity.getSaleKey(activity));
                // Shown again because it was hidden at the start of this handler, and the reload
                // is about to run.
                SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
                SaleDetailActivity.executeSaleDetailRequest(activity);
            }else{
                activity.progressView.showError();
            }
        }else{
            activity.progressView.showError();
        }
    }

    /**
     * On the delivery address screen: success closes it with result 4.
     */
    protected void onAddressCancelResult(DatawaySimpleResponse response) {
        super.onPostExecute(response);
        // The address screen uses its own loading container and overlay, reached through static
        // accessors rather than the sale screen's views.
        DeliveryAddressActivity.getLoadingContainer(addressActivity).setVisibility(View.GONE);
        if(response!=null){
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                DeliveryAddressActivity.getSession(addressActivity).logout();
                Toast.makeText(addressActivity.getApplicationContext(), addressActivity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(addressActivity.getApplicationContext(), LoginActivity.class);
                // As on the sale screen, finishing before starting login keeps this screen off the
                // back stack.
                addressActivity.finish();
                addressActivity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK
                addressActivity.loadingOverlay.hide();
                // Result 4 tells the screen that opened this one that the sale was cancelled.
                addressActivity.setResult(4);
                addressActivity.finish();
            }else{
                addressActivity.loadingOverlay.showError();
            }
        }else{
            // Null here comes from a caught IOException in cancelSale.
            addressActivity.loadingOverlay.showError();
        }
    }
}
