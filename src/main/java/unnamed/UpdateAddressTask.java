/*
 * Submits a delivery address through the backend's buyer API on a background thread, then handles
 * the answer on the UI thread. doInBackground and onPostExecute only delegate to updateAddress and
 * onUpdateAddressResult. Whatever the answer, the loading container is hidden first, so it never
 * stays visible after the request.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawaySimpleResponse;
import api.it.jaldetra.backend.model.DatawayUpdateAddressRequest;

import it.jaldetra.R;
import it.jaldetra.activities.DeliveryAddressActivity;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

/**
 * Sends the delivery address of the sale; on success goes back to the sale detail with result 200,
 * or on to it when the screen was not opened from there.
 */
public class UpdateAddressTask extends AsyncTask<DatawayUpdateAddressRequest,Integer,DatawaySimpleResponse>{
    final DeliveryAddressActivity activity;

    public UpdateAddressTask(DeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawayUpdateAddressRequest[] requests) {
        return updateAddress(requests);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        onUpdateAddressResult(response);
    }

    /**
     * Runs on the background thread. Only the first request is sent. An IOException yields null,
     * shown as the error overlay.
     */
    protected DatawaySimpleResponse updateAddress(DatawayUpdateAddressRequest... requests){
        DatawaySimpleResponse response = null;
        try {
            response = DeliveryAddressActivity.getBackendProvider(activity).getBackend().buyer()
                    .updateAddress(requests[0])
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Three outcomes: an error with code 100001 or 100003 logs out and opens the login screen;
     * success closes this screen; an error with any other code, or a null response, shows the
     * error overlay.
     */
    protected void onUpdateAddressResult(DatawaySimpleResponse response) {
        super.onPostExecute(response);
        DeliveryAddressActivity.getLoadingContainer(activity).setVisibility(View.GONE);
        if(response!=null){
            // The null check above makes getStatus() here safe to call.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                DeliveryAddressActivity.getSession(activity).logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                // Finishing before LoginActivity starts drops the address screen from the back
                // stack.
                activity.finish();
                activity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK
                activity.loadingOverlay.hide();
                // Opened from the sale detail, the caller receives result code 200; otherwise a
                // new SaleDetailActivity is started, carrying the sale key under "sale_key".
                if (DeliveryAddressActivity.isFromDetail(activity)) {
                    activity.setResult(200);
                } else {
                    Intent intent = new Intent(activity.getApplicationContext(), SaleDetailActivity.class);
                    intent.putExtra("sale_key", DeliveryAddressActivity.getSaleKey(activity));
                    activity.startActivity(intent);
                }
                // setResult must run before finish() for the caller to receive 200; on the other
                // path the new detail screen is already started.
                activity.finish();
            }else{
                activity.loadingOverlay.showError();
            }
        }else{
            // A null response comes from an IOException caught in updateAddress.
            activity.loadingOverlay.showError();
        }
    }
}
