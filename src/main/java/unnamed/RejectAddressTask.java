/*
 * Sends a reject-address request for the ship cost screen to the seller backend in the background
 * and handles the reply on the UI thread. rejectAddress runs the blocking call and turns an
 * IOException into null. onRejectResult hides the loading layout, then branches. Session error
 * codes log out and open login. Success finishes the activity with result code 6. Any other error,
 * or a null response, shows the overlay error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayRejectAddressRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.ShipCostActivity;

import java.io.IOException;

public class RejectAddressTask extends AsyncTask<DatawayRejectAddressRequest,Integer,DatawaySimpleResponse>{
    final ShipCostActivity activity;

    public RejectAddressTask(ShipCostActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawayRejectAddressRequest[] requests) {

        return rejectAddress(requests);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        onRejectResult(response);
    }


    /**
     * Only requests[0] is sent; an empty array throws, since only IOException is caught.
     */
    protected DatawaySimpleResponse rejectAddress(DatawayRejectAddressRequest... requests){

        DatawaySimpleResponse response = null;
        try {
            response = ShipCostActivity.getBackendProvider(activity).getBackend().seller()
                    .rejectAddress(requests[0])
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void onRejectResult(DatawaySimpleResponse response) {
        super.onPostExecute(response);

        ShipCostActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        // Hiding and recolouring the layout comes before the branches, so no outcome leaves it
        // covering the screen.
        ShipCostActivity.getLoadingLayout(activity).setBackgroundColor(activity.getResources().getColor(R.color.loading_overlay_not_visible));

        if(response!=null){
            // Codes 100003 and 100001 count as an expired session; other error codes go to
            // showError.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                ShipCostActivity.getSession(activity).logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                // Finishing first keeps this screen from being on the back stack under login.
                activity.finish();
                activity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK

                activity.loadingOverlay.hide();
                // Result code 6, distinct from the 5 set on accept, lets the starting activity
                // tell a rejection from an acceptance.
                activity.setResult(6);
                activity.finish();
            }else{
                activity.loadingOverlay.showError();
            }
        }else{
            activity.loadingOverlay.showError();
        }

    }

}
