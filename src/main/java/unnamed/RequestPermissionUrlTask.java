/*
 * Fetches a permission URL from the seller backend and opens it in PermissionsWebViewActivity for
 * the sale detail screen. requestPermissionUrl sends the first request and returns null on
 * IOException. onPermissionUrlResult hides the loading layout, then branches. Session error codes
 * log out and open login. Success starts the web view for a result with request code 2, passing
 * the URL and the session's email as extras. Other errors, and a null response, show the progress
 * view error.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayRequestPermissionUrlResponse;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.PermissionsWebViewActivity;
import it.jaldetra.activities.SaleDetailActivity;

import java.io.IOException;

public class RequestPermissionUrlTask extends AsyncTask<DatawaySimpleRequest,Integer,DatawayRequestPermissionUrlResponse> {
    final SaleDetailActivity activity;
    public RequestPermissionUrlTask(SaleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DatawayRequestPermissionUrlResponse doInBackground(DatawaySimpleRequest[] requests) {
        return requestPermissionUrl(requests);
    }

    @Override
    protected void onPostExecute(DatawayRequestPermissionUrlResponse response) {
        onPermissionUrlResult(response);
    }

    /**
     * Only the first request is used; an empty array throws, as only IOException is caught.
     */
    protected DatawayRequestPermissionUrlResponse requestPermissionUrl(DatawaySimpleRequest... requests){
        DatawayRequestPermissionUrlResponse response = null;
        try {
            DatawaySimpleRequest simpleRequest= requests[0];
            response = SaleDetailActivity.getBackendProvider(activity).getBackend().seller()
                    .requestPermissionUrl(simpleRequest)
                    .execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void onPermissionUrlResult(DatawayRequestPermissionUrlResponse response) {

        super.onPostExecute(response);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.GONE);
        if(response!=null){
            // The two session codes are tested before success, so an expired session never opens
            // the web view.
            if(response.getStatus().getError() && (response.getStatus().getErrorCode() == 100003 || response.getStatus().getErrorCode() == 100001)){
                //session expired
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sessionExpired), Toast.LENGTH_LONG).show();
                Intent i = new Intent(activity.getApplicationContext(), LoginActivity.class);
                // Finishing before starting login drops the sale detail screen from the back
                // stack.
                activity.finish();
                activity.startActivity(i);
            }else if(!response.getStatus().getError()){
                //OK
                String url = response.getUrl();
                Intent permissionsIntent = new Intent(activity.getApplicationContext(), PermissionsWebViewActivity.class);
                // The extra keys are plain strings; the receiving activity has to read them under
                // exactly these names.
                permissionsIntent.putExtra("paypal_permission_url",url);
                permissionsIntent.putExtra("paypal_permission_email",activity.session.getPaypalEmail());
                // Request code 2 is how onActivityResult of the sale detail activity can tell that
                // this web view returned.
                activity.startActivityForResult(permissionsIntent, 2);
            }else{
                activity.progressView.showError();
            }
        }else{
            activity.progressView.showError();
        }



    }
}
