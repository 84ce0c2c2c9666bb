/*
 * Turns a selection in the product stock spinner into a DatawayChangeProductStockRequest and hands
 * it to ProductDetailActivity to send, using the activity's stockSelectionEnabled flag to skip one
 * callback.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import api.it.jaldetra.backend.model.DatawayChangeProductStockRequest;

import it.jaldetra.activities.ProductDetailActivity;

public class ProductStockSelectListener implements AdapterView.OnItemSelectedListener {

    final ProductDetailActivity activity;

    public ProductStockSelectListener(ProductDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // A callback while stockSelectionEnabled is false only sets the flag and sends nothing;
        // every later selection sends a stock change.
        if (ProductDetailActivity.isStockSelectionEnabled(activity)) {
            // Each selection replaces the stored request with a new one carrying the session's
            // access token and the product key.
            ProductDetailActivity.setStockRequest(activity, new DatawayChangeProductStockRequest());
            ProductDetailActivity.getStockRequest(activity).setAccessToken(activity.session.getAccessToken());
            ProductDetailActivity.getStockRequest(activity).setProductKey(ProductDetailActivity.getProductKey(activity));
            int stock;
            // The stock is read from the activity's spinner, not from the parent and position
            // arguments. Position 0 sends -9999. Every other item's text must parse as an int:
            // item "12" sends 12, and non-numeric text makes parseInt throw NumberFormatException.
            if (ProductDetailActivity.getStockSpinner(activity).getSelectedItemPosition() == 0) {
                stock = -9999;
            } else {
                stock = Integer.parseInt(ProductDetailActivity.getStockSpinner(activity).getSelectedItem().toString());
            }
            ProductDetailActivity.getLoadingPanel(activity).setVisibility(View.VISIBLE);
            // The int is widened to long for the request, and the loading panel is already visible
            // when the call starts.
            ProductDetailActivity.getStockRequest(activity).setNewStock((long) stock);
            ProductDetailActivity.setLastRequestName(activity, "changeProductStockRequestExecute");
            ProductDetailActivity.executeStockChangeFor(activity);
        } else {
            ProductDetailActivity.setStockSelectionEnabled(activity, true);
        }
    }

    /**
     * Clearing the selection sends nothing and leaves the flag unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
