/*
 * Sends a product stock change to the seller backend off the UI thread and updates
 * ProductDetailActivity from the reply. sendRequest keeps the request and the built call in
 * fields, runs the call, and returns null on IOException. handleResponse hides the loading panel
 * and takes one of three paths. Codes 100003 and 100001 log out to LoginActivity. A success reply
 * updates the stock label and status views according to its new product status. A null reply, or
 * any other error, closes the screen with a fade and a network error toast, without using the
 * overlay.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.Backend;
import api.it.jaldetra.backend.model.DatawayChangeProductStockRequest;
import api.it.jaldetra.backend.model.DatawayChangeProductStockResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.ProductDetailActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class ProductStockTask extends AsyncTask<DatawayChangeProductStockRequest, Void, DatawayChangeProductStockResponse> {

    final ProductDetailActivity activity;
    /**
     * The request last sent, set in sendRequest on the background thread.
     */
    private DatawayChangeProductStockRequest request;
    /**
     * The built ChangeProductStock call. It is null until sendRequest builds it and is kept after
     * it runs.
     */
    private Backend.Seller.ChangeProductStock call = null;

    public ProductStockTask(ProductDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected DatawayChangeProductStockResponse doInBackground(DatawayChangeProductStockRequest... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(DatawayChangeProductStockResponse result) {
        handleResponse(result);
    }

    /**
     * Only params[0] is sent. If changeProductStock or execute throws IOException, the error is
     * printed and null is returned, and call may already be set by then.
     */
    protected DatawayChangeProductStockResponse sendRequest(DatawayChangeProductStockRequest... params) {
        DatawayChangeProductStockResponse response = null;
        try {
            request = params[0];
            call = ProductDetailActivity.getBackendProvider(activity).getBackend().seller().changeProductStock(request);
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void handleResponse(DatawayChangeProductStockResponse result) {
        super.onPostExecute(result);
        ProductDetailActivity.getLoadingPanel(activity).setVisibility(View.GONE);
        // result != null is tested in both conditions so that a null result reaches the final
        // else: a network failure closes the screen instead of logging out.
        if (result != null && result.getStatus().getError() && (result.getStatus().getErrorCode() == 100003 || result.getStatus().getErrorCode() == 100001)) {
            activity.session.logout();
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.auth_error_message), Toast.LENGTH_LONG).show();
            final Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
            activity.finish();
            activity.startActivity(intent);
        } else
        if (result != null && !result.getStatus().getError()) {
            // A null new status adds no status row and sets no result. It only shows
            // product_available_prepare_for_sale with the available label styling.
            if (result.getNewProductStatus() != null) {
                // Each of the three known statuses sets result 100, adds a status row stamped with
                // the device's current time, and styles the stock label, status icon and status
                // text for that status. Any other status string leaves every view unchanged.
                if (result.getNewProductStatus().equals("AVAILABLE")) {
                    activity.setResult(100);
                    ProductDetailActivity.addStatusRowFor(activity, "AVAILABLE", DateFormatter.format(new Date(), DateFormat.LONG, DateFormat.SHORT));
                    ProductDetailActivity.getStockLabel(activity).setVisibility(View.VISIBLE);
                    ProductDetailActivity.getStockLabel(activity).setText(activity.getResources().getString(R.string.product_available));
                    ProductDetailActivity.getStockLabel(activity).setBackgroundResource(R.drawable.label_available);
                    ProductDetailActivity.getStockLabel(activity).setTextColor(activity.getResources().getColor(R.color.labelAvailableText));
                    ProductDetailActivity.getStatusIcon(activity).setTextRes(OrderStatusUtils.getStatusIcon("AVAILABLE"));
                    ProductDetailActivity.getStatusIcon(activity).setTextColor(OrderStatusUtils.getStatusColor(activity.getApplicationContext(), "AVAILABLE"));
                    ProductDetailActivity.getStatusTextView(activity).setText(OrderStatusUtils.getStatusSuffix(activity.getApplicationContext(), "", "AVAILABLE", null));
                } else if (result.getNewProductStatus().equals("UNAVAILABLE")) {
                    activity.setResult(100);
                    ProductDetailActivity.addStatusRowFor(activity, "UNAVAILABLE", DateFormatter.format(new Date(), DateFormat.LONG, DateFormat.SHORT));
                    ProductDetailActivity.getStockLabel(activity).setVisibility(View.VISIBLE);
                    ProductDetailActivity.getStockLabel(activity).setText(activity.getResources().getString(R.string.product_unavailable));
                    ProductDetailActivity.getStockLabel(activity).setBackgroundResource(R.drawable.label_unavailable);
                    ProductDetailActivity.getStockLabel(activity).setTextColor(activity.getResources().getColor(R.color.labelUnavailableText));
                    ProductDetailActivity.getStatusIcon(activity).setTextRes(OrderStatusUtils.getStatusIcon("UNAVAILABLE"));
                    ProductDetailActivity.getStatusIcon(activity).setTextColor(OrderStatusUtils.getStatusColor(activity.getApplicationContext(), "UNAVAILABLE"));
                    ProductDetailActivity.getStatusTextView(activity).setText(OrderStatusUtils.getStatusSuffix(activity.getApplicationContext(), "", "UNAVAILABLE", null));
                } else if (result.getNewProductStatus().equals("OUT_OF_STOCK")) {
                    // OUT_OF_STOCK reuses the unavailable drawable and text colour, but shows its
                    // own text, status icon and colour.
                    activity.setResult(100);
                    ProductDetailActivity.addStatusRowFor(activity, "OUT_OF_STOCK", DateFormatter.format(new Date(), DateFormat.LONG, DateFormat.SHORT));
                    ProductDetailActivity.getStockLabel(activity).setVisibility(View.VISIBLE);
                    ProductDetailActivity.getStockLabel(activity).setText(activity.getResources().getString(R.string.product_out_of_stock));
                    ProductDetailActivity.getStockLabel(activity).setBackgroundResource(R.drawable.label_unavailable);
                    ProductDetailActivity.getStockLabel(activity).setTextColor(activity.getResources().getColor(R.color.labelUnavailableText));
                    ProductDetailActivity.getStatusIcon(activity).setTextRes(OrderStatusUtils.getStatusIcon("OUT_OF_STOCK"));
                    ProductDetailActivity.getStatusIcon(activity).setTextColor(OrderStatusUtils.getStatusColor(activity.getApplicationContext(), "OUT_OF_STOCK"));
                    ProductDetailActivity.getStatusTextView(activity).setText(OrderStatusUtils.getStatusSuffix(activity.getApplicationContext(), "", "OUT_OF_STOCK", null));
                }
            } else {
                ProductDetailActivity.getStockLabel(activity).setVisibility(View.VISIBLE);
                ProductDetailActivity.getStockLabel(activity).setText(activity.getResources().getString(R.string.product_available_prepare_for_sale));
                ProductDetailActivity.getStockLabel(activity).setBackgroundResource(R.drawable.label_available);
                ProductDetailActivity.getStockLabel(activity).setTextColor(activity.getResources().getColor(R.color.labelAvailableText));
            }
        } else {
            // A null result or an error code other than 100003 and 100001 lands here. The activity
            // finishes with a fade transition, and the toast is built on the application context,
            // not on the finishing activity.
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error_message), Toast.LENGTH_LONG).show();
        }
    }
}
