/*
 * Loads sale details for the ship cost screen through the common backend in the background and
 * binds them on the UI thread. getSaleDetail sends only the first request and returns null on
 * IOException. onSaleDetailResult hides the loading layout, then branches. On session error codes
 * 100003 or 100001 it logs out and opens login. On success it hides the overlay and calls
 * bindSaleDetail. Any other error, or a null response, shows the overlay error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayGetSaleDetailRequest;
import api.it.jaldetra.backend.model.DatawayGetSaleDetailResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.ShipCostActivity;

import java.io.IOException;

public class GetSaleDetailTask extends AsyncTask<DatawayGetSaleDetailRequest,Integer,DatawayGetSaleDetailResponse>{
    final ShipCostActivity activity;

    public GetSaleDetailTask(ShipCostActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawayGetSaleDetailResponse doInBackground(DatawayGetSaleDetailRequest[] requests) {
        return getSaleDetail(requests);
    }

    @Override
    protected void onPostExecute(DatawayGetSaleDetailResponse response) {
        onSaleDetailResult(response);
    }

    /**
     * Only requests[0] is used; an empty array throws, since only IOException is caught.
     */
    protected DatawayGetSaleDetailResponse getSaleDetail(DatawayGetSaleDetailRequest... requests){
        DatawayGetSaleDetailResponse response = null;
        try {
            response = ShipCostActivity.getBackendProvider(activity).getBackend().common().getSaleDetail(requests[0]).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void onSaleDetailResult(DatawayGetSaleDetailResponse response) {
        super.onPostExecute(response);
        ShipCostActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        // Resets the overlay colour along with hiding it, before any branch, so every outcome
        // leaves the screen uncovered.
        ShipCostActivity.getLoadingLayout(activity).setBackgroundColor(activity.getResources().getColor(R.color.loading_overlay_not_visible));

        if(response!=null){
            // The session check comes first, so codes 100003 and 100001 never reach the generic
            // error branch.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                ShipCostActivity.getSession(activity).logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                // Finishing before login keeps this screen off the back stack behind the login
                // screen.
                activity.finish();
                activity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK

                activity.loadingOverlay.hide();
                if (response != null) {
                    // Only reached when the status reports no error, so the screen is filled only
                    // from a successful response.
                    activity.bindSaleDetail(response);
                }
            }else{
                activity.loadingOverlay.showError();
            }
        }else{
            activity.loadingOverlay.showError();
        }
    }
}
