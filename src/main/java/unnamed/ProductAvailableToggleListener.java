/*
 * Turns a change of the availability switch on the product detail screen into a
 * DatawayChangeProductAvailableRequest and hands it to ProductDetailActivity to send.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import api.it.jaldetra.backend.model.DatawayChangeProductAvailableRequest;

import it.jaldetra.activities.ProductDetailActivity;

/**
 * Sends an availability change on every toggle. Unlike the stock spinner, it has no
 * stock-selection guard, so programmatic setChecked calls also send a request.
 */
public class ProductAvailableToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ProductDetailActivity activity;

    public ProductAvailableToggleListener(ProductDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Each toggle replaces the stored request with a new one, so only the latest switch state
        // is kept. The last-request name is recorded alongside it.
        ProductDetailActivity.setLastRequestName(activity, "changeProductAvailableRequestExecute");
        ProductDetailActivity.setAvailableRequest(activity, new DatawayChangeProductAvailableRequest());
        ProductDetailActivity.getAvailableRequest(activity).setAccessToken(activity.session.getAccessToken());
        ProductDetailActivity.getAvailableRequest(activity).setProductKey(ProductDetailActivity.getProductKey(activity));
        // isChecked is sent as the new availability, so switching on sends true and switching off
        // sends false.
        ProductDetailActivity.getAvailableRequest(activity).setAvailable(isChecked);
        // The loading panel is made visible before the request is started.
        ProductDetailActivity.getLoadingPanel(activity).setVisibility(View.VISIBLE);
        ProductDetailActivity.executeAvailableChangeFor(activity);
    }
}
