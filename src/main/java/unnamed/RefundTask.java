/*
 * Requests a refund for a sale from the seller backend in the background and handles the outcome
 * on the sale detail screen. refund sends the first request and yields null on IOException.
 * onRefundResult hides the loading layout, then branches. Session error codes log out and open
 * login. Other errors map the code to a message and show an alert, with a retry button only for
 * code 100022, which hands off to RetryRequestListener. Success builds a fresh sale detail request
 * with the session token and sale key, marks a refresh as needed and runs it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayGetSaleDetailRequest;
import api.it.jaldetra.backend.model.DatawaySaleActionRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

public class RefundTask extends AsyncTask<DatawaySaleActionRequest,Integer,DatawaySimpleResponse>{
    final SaleDetailActivity activity;

    public RefundTask(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawaySaleActionRequest[] requests) {
        return refund(requests);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        onRefundResult(response);
    }

    /**
     * Only the first request is sent; an IOException gives null, while an empty array throws out
     * of the task.
     */
    protected DatawaySimpleResponse refund(DatawaySaleActionRequest... refundRequests){
        DatawaySimpleResponse response = null;
        try {
            DatawaySaleActionRequest saleActionRequest= refundRequests[0];
            response = SaleDetailActivity.getBackendProvider(activity).getBackend().seller()
                    .refund(saleActionRequest)
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void onRefundResult(DatawaySimpleResponse response) {
        super.onPostExecute(response);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        if(response!=null){
            // Session error codes are checked before the other error codes, so they always lead to
            // logout, never to the alert.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                activity.finish();
                activity.startActivity(i);
            }else if(response.getStatus().getError()){
                //error
                String errorMessage = "";
                // Only code 100022 sets this, so only that error offers a retry.
                boolean askForRetry = false;
                if(response.getStatus().getErrorCode() == 100021){
                    errorMessage = activity.getResources().getString(R.string.unknown_seller);
                }
                if(response.getStatus().getErrorCode() == 100022){
                    errorMessage = activity.getResources().getString(R.string.error_seller_not_yet_registered_or_incorrect_permissions);
                    askForRetry = true;
                }
                if(response.getStatus().getErrorCode() == 100023){
                    errorMessage = activity.getResources().getString(R.string.error_unknown_transaction);
                }
                if(response.getStatus().getErrorCode() == 100024){
                    errorMessage = activity.getResources().getString(R.string.error_invalid_refund_account_reference);
                }
                if(response.getStatus().getErrorCode() == 100025){
                    errorMessage = activity.getResources().getString(R.string.error_invalid_refund_amount);
                }
                // The retry button carries a RetryRequestListener holding this task, through which
                // it reaches the activity. The cancel button's null listener just closes the
                // dialog.
                if(askForRetry){
                    //we have an error, try again?
                    new AlertDialog.Builder(activity)
                            .setIcon(android.R.drawable.ic_menu_info_details)
                            .setTitle(activity.getResources().getString(R.string.error_refund_title))
                            .setMessage(errorMessage)
                            .setNegativeButton(activity.getResources().getString(R.string.exitCancel), null )
                            .setPositiveButton(activity.getResources().getString(R.string.exitOk),new RetryRequestListener(RefundTask.this))
                            .show();
                }else{
                    //just an error, you can't try again
                    new AlertDialog.Builder(activity)
                            .setIcon(android.R.drawable.ic_menu_info_details)
                            .setTitle(activity.getResources().getString(R.string.error_refund_title))
                            .setMessage(errorMessage)
                            .setPositiveButton(activity.getResources().getString(R.string.exitOk), null)
                            .show();

                }
            }else if(!response.getStatus().getError()){
                //OK
                SaleDetailActivity.setRefreshNeeded(activity, true);
                // Records the sale detail request as the last one issued, in the same
                // name-and-request pairing that RetryRequestListener uses for the permission URL
                // request.
                SaleDetailActivity.setLastRequestName(activity, "saleDetailRequestExecute");
                // A new request object is built each time, carrying the current session token and
                // this sale's key.
                SaleDetailActivity.setSaleDetailRequest(activity, new DatawayGetSaleDetailRequest());
                SaleDetailActivity.getSaleDetailRequest(activity)
                        .setAccessToken(activity.session.getAccessToken());
                SaleDetailActivity.getSaleDetailRequest(activity)
                        .setSaleKey(SaleDetailActivity.getSaleKey(activity));
                // The loading layout, hidden at the top of this handler, is shown again before the
                // reload starts.
                SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
                SaleDetailActivity.executeSaleDetailRequest(activity);
            }else{
                activity.progressView.showError();
            }
        }else{
            // A null response, from an IOException in refund, shows the progress view error.
            activity.progressView.showError();
        }



    }

}
