/*
 * Marks a sale as shipped through the seller backend and updates the sale detail screen. shipSale
 * sends the first request and returns null on IOException. onShipResult hides the loading layout
 * and logs out on the session error codes. On success it updates the screen in place rather than
 * reloading: status badge, hidden ship button, stored status "SHIPPING", scroll to top and result
 * code 100. Other errors and null show the progress view error.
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

public class ShipSaleTask extends AsyncTask<DatawaySaleActionRequest,Integer,DatawaySimpleResponse>{
    final SaleDetailActivity activity;

    public ShipSaleTask(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawaySaleActionRequest[] requests) {
        return shipSale(requests);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        onShipResult(response);
    }

    /**
     * Only the first request is sent; an empty array throws, because only IOException is caught.
     */
    protected DatawaySimpleResponse shipSale(DatawaySaleActionRequest... requests){
        DatawaySimpleResponse response = null;
        try {
            DatawaySaleActionRequest saleActionRequest= requests[0];
            response = SaleDetailActivity.getBackendProvider(activity).getBackend().seller()
                    .shipSale(saleActionRequest)
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void onShipResult(DatawaySimpleResponse response) {
        super.onPostExecute(response);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        if(response!=null){
            // Codes 100003 and 100001 are handled as an expired session before success is checked.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                // Finishing before login leaves no sale detail screen behind it on the back stack.
                activity.finish();
                activity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK

                activity.progressView.hide();
                // The label shows the shipping status and loses its click listener, and the
                // ship button is hidden.
                SaleDetailActivity.getStatusBadge(activity).setVisibility(View.VISIBLE);
                SaleDetailActivity.getStatusBadge(activity).setText(activity.getResources().getString(R.string.shipping_status));
                SaleDetailActivity.getStatusBadge(activity).setBackgroundResource(R.drawable.blue_rounded_background);
                SaleDetailActivity.getStatusBadge(activity).setTextColor(activity.getResources().getColor(R.color.blue_text));
                SaleDetailActivity.getStatusBadge(activity).setOnClickListener(null);
                SaleDetailActivity.getShipButton(activity).setVisibility(View.GONE);

                // Keeps the activity's stored status in step with the badge, since the screen is
                // not reloaded from the backend here.
                SaleDetailActivity.setSaleStatus(activity, "SHIPPING");
                // Scrolls to the top once the ship button is gone.
                SaleDetailActivity.getScrollView(activity).fullScroll(ScrollView.FOCUS_UP);
                // The activity stays open; Android delivers result code 100 to the starting
                // activity only once this one finishes.
                activity.setResult(100);

            }else{
                activity.progressView.showError();
            }
        }else{
            // A null response, from an IOException in shipSale, shows the progress view error.
            activity.progressView.showError();
        }


    }
}
