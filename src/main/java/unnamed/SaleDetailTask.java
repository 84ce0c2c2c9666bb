package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayGetSaleDetailRequest;
import api.it.jaldetra.backend.model.DatawayGetSaleDetailResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

/**
 * Loads the sale detail off the main thread and fills the sale detail screen with it.
 */
public class SaleDetailTask extends AsyncTask<DatawayGetSaleDetailRequest,Integer,DatawayGetSaleDetailResponse>{
    final SaleDetailActivity activity;

    public SaleDetailTask(SaleDetailActivity activity) {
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
     * Runs on the background thread. Only the first request is sent. An IOException yields null,
     * shown as the error overlay.
     */
    protected DatawayGetSaleDetailResponse getSaleDetail(DatawayGetSaleDetailRequest... requests){
        DatawayGetSaleDetailResponse response = null;
        try {
            response = SaleDetailActivity.getBackendProvider(activity).getBackend().common().getSaleDetail(requests[0]).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Runs on the main thread: the status badge is worked out before the screen is rendered.
     */
    protected void onSaleDetailResult(DatawayGetSaleDetailResponse response) {
        super.onPostExecute(response);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        if(response!=null){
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
                SaleDetailActivity.showStatusBadge(activity, response);
                SaleDetailActivity.renderSaleDetail(activity, response);
            }else{
                activity.progressView.showError();
            }
        }else{
            activity.progressView.showError();
        }
    }
}
