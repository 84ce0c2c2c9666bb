/*
 * Sends the finalize request for the sale detail screen: finalizeSale runs off the UI thread, and
 * onFinalizeResult handles the answer on the UI thread. The loading layout is hidden first on
 * every path. The handler then logs out on code 100001 or 100003, updates the screen in place on
 * success, or shows the error overlay. Unlike a cancel, success does not reload the sale: the
 * status is set locally and result 100 is recorded.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawaySaleActionRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

/**
 * Finalizes the sale on the server (the buyer received it) and switches the detail screen into
 * the finalized state.
 */
public class FinalizeSaleTask extends AsyncTask<DatawaySaleActionRequest,Integer,DatawaySimpleResponse>{
    /**
     * The sale screen whose backend, session, views and result this task uses.
     */
    final SaleDetailActivity activity;

    public FinalizeSaleTask(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawaySaleActionRequest[] requests) {
        return finalizeSale(requests);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        onFinalizeResult(response);
    }

    /**
     * Runs on the background thread. Only the first request is sent. An IOException yields null,
     * shown as the error overlay.
     */
    protected DatawaySimpleResponse finalizeSale(DatawaySaleActionRequest... requests){
        DatawaySimpleResponse response = null;
        try {
            // At least one request must be passed, since requests[0] is read directly.
            response = SaleDetailActivity.getBackendProvider(activity).getBackend().buyer().finalizeSale(requests[0]).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void onFinalizeResult(DatawaySimpleResponse response) {
        super.onPostExecute(response);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        if(response!=null){
            // Both codes mean an expired session; they are tested before success so they never
            // reach the generic error branch.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                // Finishing before starting login keeps the sale screen off the back stack.
                activity.finish();
                activity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK: the finalize button goes and the header shows the new status
                activity.progressView.hide();
                SaleDetailActivity.getFinalizeButton(activity).setVisibility(View.GONE);
                SaleDetailActivity.setSaleStatus(activity, "FINALIZED");
                // Scrolls to the top so the updated status is in view.
                SaleDetailActivity.getScrollView(activity).fullScroll(ScrollView.FOCUS_UP);
                // Only the result is set and the screen stays open; result 100 reaches the caller
                // when the user leaves.
                activity.setResult(100);
            }else{
                activity.progressView.showError();
            }
        }else{
            // Null here comes from a caught IOException in finalizeSale.
            activity.progressView.showError();
        }
    }
}
