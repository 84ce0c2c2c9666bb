/*
 * Reports a sale's content as inappropriate through the common backend and updates the sale detail
 * screen's status badge. reportContent sends the first request and gives null on IOException.
 * onReportResult hides the loading layout, then takes one of four paths. Session error codes log
 * out and open login. Code 100027 shows a grey already-reported badge. Success shows a blue
 * reported badge. Any other error, or null, shows the progress view error. Both badge paths clear
 * the badge's click listener, so tapping it afterwards does nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayReportInappropriateContentRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

public class SaleDetailReportContentTask extends AsyncTask<DatawayReportInappropriateContentRequest,Integer,DatawaySimpleResponse>{
    final SaleDetailActivity activity;

    public SaleDetailReportContentTask(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawayReportInappropriateContentRequest[] requests) {
        return reportContent(requests);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse response) {
        onReportResult(response);
    }

    /**
     * Only requests[0] is reported; an IOException yields null, which onReportResult treats as an
     * error.
     */
    protected DatawaySimpleResponse reportContent(DatawayReportInappropriateContentRequest... requests){
        DatawaySimpleResponse response = null;
        try {
            DatawayReportInappropriateContentRequest reportRequest= requests[0];
            response = SaleDetailActivity.getBackendProvider(activity).getBackend().common()
                    .reportInappropriateContent(reportRequest)
                    .execute();
        } catch (IOException e) {

            e.printStackTrace();

        }


        return response;
    }


    protected void onReportResult(DatawaySimpleResponse response) {

        super.onPostExecute(response);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);

        if(response!=null){
            // The session check runs first, so codes 100003 and 100001 never reach the
            // already-reported branch.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                activity.finish();
                activity.startActivity(i);
            }else if(response.getStatus().getError() && response.getStatus().getErrorCode() == 100027){
                //already reported
                SaleDetailActivity.getStatusBadge(activity).setVisibility(View.VISIBLE);
                SaleDetailActivity.getStatusBadge(activity).setText(activity.getResources().getString(R.string.already_reported));
                SaleDetailActivity.getStatusBadge(activity).setBackgroundResource(R.drawable.gray_rounded_background);
                SaleDetailActivity.getStatusBadge(activity).setTextColor(activity.getResources().getColor(R.color.textDarkGrey));
                // Clearing the listener stops the badge from reacting to taps now that the report
                // is settled.
                SaleDetailActivity.getStatusBadge(activity).setOnClickListener(null);
                SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
            }else if(!response.getStatus().getError()){
                //OK
                SaleDetailActivity.getStatusBadge(activity).setVisibility(View.VISIBLE);
                SaleDetailActivity.getStatusBadge(activity).setText(activity.getResources().getString(R.string.reported));
                SaleDetailActivity.getStatusBadge(activity).setBackgroundResource(R.drawable.blue_rounded_background);
                SaleDetailActivity.getStatusBadge(activity).setTextColor(activity.getResources().getColor(R.color.blue_text));
                SaleDetailActivity.getStatusBadge(activity).setOnClickListener(null);
                SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
            }else{
                activity.progressView.showError();
            }
        }else{
            // A null response, from an IOException in reportContent, ends here.
            activity.progressView.showError();
        }



    }
}
