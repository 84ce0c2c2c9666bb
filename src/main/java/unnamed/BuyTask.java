/*
 * Runs the buy-with-PayPal call for the sale detail screen: doInBackground sends the request off
 * the UI thread, and onPostExecute passes the answer to onBuyResult on the UI thread. onBuyResult
 * first hides the loading layout, whatever the outcome. It then logs out on error code 100001 or
 * 100003, opens the PayPal page at the returned URL on success, or shows the error overlay for any
 * other error or a null answer.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayBuyWithPaypalResponse;
import api.it.jaldetra.backend.model.DatawaySaleActionRequest;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.PaypalWebViewActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

/**
 * Starts the PayPal payment of the sale and opens its PayPal page; the page's result (request
 * code 2) reloads the sale.
 */
public class BuyTask extends AsyncTask<DatawaySaleActionRequest,Integer,DatawayBuyWithPaypalResponse>{
    /**
     * The sale screen that supplies the backend provider, session, loading layout and progress
     * view, and that receives the PayPal result.
     */
    final SaleDetailActivity activity;

    public BuyTask(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawayBuyWithPaypalResponse doInBackground(DatawaySaleActionRequest[] requests) {
        return buyWithPaypal(requests);
    }

    @Override
    protected void onPostExecute(DatawayBuyWithPaypalResponse response) {
        onBuyResult(response);
    }

    /**
     * Runs on the background thread. Only the first request is sent. An IOException yields null,
     * shown as the error overlay.
     */
    protected DatawayBuyWithPaypalResponse buyWithPaypal(DatawaySaleActionRequest... requests){
        DatawayBuyWithPaypalResponse response = null;
        try {
            // At least one request must be passed, since requests[0] is read directly. Only
            // IOException is caught; other exceptions from the call are not handled here.
            response = SaleDetailActivity.getBackendProvider(activity).getBackend().buyer().buyWithPaypal(requests[0]).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void onBuyResult(DatawayBuyWithPaypalResponse response) {
        super.onPostExecute(response);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        if(response!=null){
            // Both error codes mean the session is gone. This test comes first, so an error status
            // with either code never reaches the generic error branch.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                // The sale screen finishes before the login screen starts, so it is removed and
                // Back from login does not lead back to it.
                activity.finish();
                activity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK
                activity.progressView.hide();
                Intent paypalIntent = new Intent(activity.getApplicationContext(), PaypalWebViewActivity.class);
                // The extra key must match the one PaypalWebViewActivity reads with
                // getStringExtra, or the web view gets a null URL.
                paypalIntent.putExtra("paypal_payment_url", response.getUrl());
                activity.startActivityForResult(paypalIntent, 2);
            }else{
                activity.progressView.showError();
            }
        }else{
            // Null here comes from a caught IOException in buyWithPaypal.
            activity.progressView.showError();
        }
    }
}
