/*
 * Sends a product availability change to the seller backend off the UI thread and mirrors the
 * reply on ProductDetailActivity. doInBackground passes the first request to sendRequest, which
 * returns null on IOException. onPostExecute then hands the result to handleResponse on the UI
 * thread. Codes 100003 and 100001 log the session out and move to LoginActivity. A successful
 * reply whose old and current status differ adds a status row, restyles the stock label and status
 * views, and sets activity result 100. An error reply with any other code changes nothing beyond
 * hiding the loading panel.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayChangeProductAvailableRequest;
import api.it.jaldetra.backend.model.DatawayChangeProductAvailableResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.ProductDetailActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class ProductAvailableTask extends AsyncTask<DatawayChangeProductAvailableRequest, Void, DatawayChangeProductAvailableResponse> {

    /**
     * Activity whose session, overlay and views the reply changes, and which receives result 100.
     */
    final ProductDetailActivity activity;

    public ProductAvailableTask(ProductDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected DatawayChangeProductAvailableResponse doInBackground(DatawayChangeProductAvailableRequest... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(DatawayChangeProductAvailableResponse result) {
        handleResponse(result);
    }

    /**
     * Only params[0] is sent. An IOException is printed and gives null, which handleResponse shows
     * through overlay.showError.
     */
    protected DatawayChangeProductAvailableResponse sendRequest(DatawayChangeProductAvailableRequest... params) {
        DatawayChangeProductAvailableResponse response = null;
        try {
            DatawayChangeProductAvailableRequest request = params[0];
            response = ProductDetailActivity.getBackendProvider(activity).getBackend().seller().changeProductAvailable(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * The loading panel is hidden first on every path, including null and error replies.
     */
    protected void handleResponse(DatawayChangeProductAvailableResponse result) {
        super.onPostExecute(result);
        ProductDetailActivity.getLoadingPanel(activity).setVisibility(View.GONE);
        if (result != null) {
            // Both codes log out, show auth_error_message as a long toast, and replace this screen
            // with LoginActivity.
            if (result.getStatus().getError() && (result.getStatus().getErrorCode() == 100003 || result.getStatus().getErrorCode() == 100001)) {
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.auth_error_message), Toast.LENGTH_LONG).show();
                final Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
                activity.finish();
                activity.startActivity(intent);
            } else if (!result.getStatus().getError()) {
                // The overlay is hidden on every success, even when the status did not change and
                // no view is updated.
                activity.overlay.hide();
                // Both branches require the old and current status to differ: an old and a current
                // status of AVAILABLE change nothing on screen. getAvailable decides which label
                // set is shown. getOldStatus is dereferenced here, so a success reply must carry
                // it.
                if ((result.getAvailable()) && !result.getOldStatus().equals(result.getCurrentStatus())) {
                    // Result 100 is set only when the status actually changed.
                    activity.setResult(100);
                    // The new row is stamped with the device's current time in long date and short
                    // time form, not with a time from the reply.
                    ProductDetailActivity.addStatusRowFor(activity, "AVAILABLE", DateFormatter.format(new Date(), DateFormat.LONG, DateFormat.SHORT));
                    ProductDetailActivity.getStockLabel(activity).setVisibility(View.VISIBLE);
                    ProductDetailActivity.getStockLabel(activity).setText(activity.getResources().getString(R.string.product_available));
                    ProductDetailActivity.getStockLabel(activity).setBackgroundResource(R.drawable.label_available);
                    ProductDetailActivity.getStockLabel(activity).setTextColor(activity.getResources().getColor(R.color.labelAvailableText));
                    ProductDetailActivity.getStatusIcon(activity).setTextRes(OrderStatusUtils.getStatusIcon("AVAILABLE"));
                    ProductDetailActivity.getStatusIcon(activity).setTextColor(OrderStatusUtils.getStatusColor(activity.getApplicationContext(), "AVAILABLE"));
                    ProductDetailActivity.getStatusTextView(activity).setText(OrderStatusUtils.getStatusSuffix(activity.getApplicationContext(), "", "AVAILABLE", null));
                } else if (!(result.getAvailable()) && !result.getOldStatus().equals(result.getCurrentStatus())) {
                    // Makes the same updates as the available branch, using the unavailable text,
                    // drawable, text colour and status key.
                    activity.setResult(100);
                    ProductDetailActivity.addStatusRowFor(activity, "UNAVAILABLE", DateFormatter.format(new Date(), DateFormat.LONG, DateFormat.SHORT));
                    ProductDetailActivity.getStockLabel(activity).setVisibility(View.VISIBLE);
                    ProductDetailActivity.getStockLabel(activity).setText(activity.getResources().getString(R.string.product_unavailable));
                    ProductDetailActivity.getStockLabel(activity).setBackgroundResource(R.drawable.label_unavailable);
                    ProductDetailActivity.getStockLabel(activity).setTextColor(activity.getResources().getColor(R.color.labelUnavailableText));
                    ProductDetailActivity.getStatusIcon(activity).setTextRes(OrderStatusUtils.getStatusIcon("UNAVAILABLE"));
                    ProductDetailActivity.getStatusIcon(activity).setTextColor(OrderStatusUtils.getStatusColor(activity.getApplicationContext(), "UNAVAILABLE"));
                    ProductDetailActivity.getStatusTextView(activity).setText(OrderStatusUtils.getStatusSuffix(activity.getApplicationContext(), "", "UNAVAILABLE", null));
                }
            }
        } else
            activity.overlay.showError();
    }

}
