/*
 * Loads product details from the seller backend off the UI thread and applies them to
 * ProductDetailActivity. doInBackground sends the first request through sendRequest, which returns
 * null on IOException. onPostExecute passes the result to handleResponse on the UI thread. The
 * loading panel is hidden and the scroll view shown before the result is checked. A successful
 * reply goes to applyProductDetail, codes 100003 and 100001 log out to LoginActivity, and any
 * other error or a null result calls overlay.showError.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayGetProductDetailRequest;
import api.it.jaldetra.backend.model.DatawayGetProductDetailResponse;

import it.jaldetra.R;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.ProductDetailActivity;

import java.io.IOException;

public class ProductDetailTask extends AsyncTask<DatawayGetProductDetailRequest, Void, DatawayGetProductDetailResponse> {

    final ProductDetailActivity activity;

    public ProductDetailTask(ProductDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected DatawayGetProductDetailResponse doInBackground(DatawayGetProductDetailRequest... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(DatawayGetProductDetailResponse result) {
        handleResponse(result);
    }

    /**
     * Only params[0] is used. A network IOException is printed and yields null.
     */
    protected DatawayGetProductDetailResponse sendRequest(DatawayGetProductDetailRequest... params) {
        DatawayGetProductDetailResponse response = null;
        try {
            DatawayGetProductDetailRequest request = params[0];
            response = ProductDetailActivity.getBackendProvider(activity).getBackend().seller().getProductDetail(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    protected void handleResponse(DatawayGetProductDetailResponse result) {
        super.onPostExecute(result);
        // These three view changes run on every path, so the scroll view is visible even when the
        // call failed. The panel is left with the backgroundGrayDark colour the next time it is
        // shown.
        ProductDetailActivity.getLoadingPanel(activity).setVisibility(View.GONE);
        ProductDetailActivity.getScrollView(activity).setVisibility(View.VISIBLE);
        ProductDetailActivity.getLoadingPanel(activity).setBackgroundColor(activity.getResources().getColor(R.color.backgroundGrayDark));
        if (result != null) {
            // Both codes log the session out, show auth_error_message, and replace this screen
            // with LoginActivity.
            if (result.getStatus().getError() && (result.getStatus().getErrorCode() == 100003 || result.getStatus().getErrorCode() == 100001)) {
                activity.session.logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.auth_error_message), Toast.LENGTH_LONG).show();
                final Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
                activity.finish();
                activity.startActivity(intent);
            } else if (!result.getStatus().getError()) {
                // The overlay is hidden before the details are applied.
                activity.overlay.hide();
                ProductDetailActivity.applyProductDetail(activity, result);
            } else
                activity.overlay.showError();
        } else
            activity.overlay.showError();
    }

}
