/*
 * Sends a new-sale request for the buyer on a background thread, then acts on the main thread.
 * newSale returns null after an IOException. onNewSaleResult hides the loading layout before it
 * branches, so the layout is hidden in every outcome. It then reopens the sale screen for the
 * returned sale key, logs out and goes to login, or shows the progress view's error state.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayNewSaleResponse;
import api.it.jaldetra.backend.model.DatawaySaleActionRequest;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

/**
 * Opens a new sale of the same product for the buyer (a new proposal) and shows it in place of
 * this one.
 */
public class NewSaleTask extends AsyncTask<DatawaySaleActionRequest,Integer,DatawayNewSaleResponse>{
    final SaleDetailActivity activity;

    public NewSaleTask(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawayNewSaleResponse doInBackground(DatawaySaleActionRequest[] requests) {
        return newSale(requests);
    }

    @Override
    protected void onPostExecute(DatawayNewSaleResponse response) {
        onNewSaleResult(response);
    }

    /**
     * Runs on the background thread. Only the first request is sent. An IOException yields null,
     * shown as the error overlay.
     */
    protected DatawayNewSaleResponse newSale(DatawaySaleActionRequest... requests){
        DatawayNewSaleResponse response = null;
        try {
            response = SaleDetailActivity.getBackendProvider(activity).getBackend().buyer().newSale(requests[0]).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void onNewSaleResult(DatawayNewSaleResponse response) {
        // Calls AsyncTask's default onPostExecute, which does nothing.
        super.onPostExecute(response);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        if(response!=null){
            // The error flag is checked together with the code, so 100003 and 100001 log out only
            // when the status reports an error.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                activity.finish();
                activity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK
                activity.progressView.hide();
                Intent i = new Intent(activity.getApplicationContext(), SaleDetailActivity.class);
                // The new screen receives the returned key under the extra name sale_key.
                i.putExtra("sale_key", response.getSaleKey());
                // The current screen finishes before the new one starts, so the new sale replaces
                // the old one rather than stacking on top of it.
                activity.finish();
                activity.startActivity(i);
            }else{
                // An error code other than the two logout codes shows the same error state as a
                // missing response.
                activity.progressView.showError();
            }
        }else{
            activity.progressView.showError();
        }
    }
}
