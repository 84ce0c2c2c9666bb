/*
 * Ties a reload panel to the ship cost screen: when the LoadingFooter base calls onLoadMore, the
 * activity's reloadRequest runs.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.activities.ShipCostActivity;

public class ShipCostRetryHandler extends LoadingFooter {
    final ShipCostActivity activity;

    public ShipCostRetryHandler(ShipCostActivity activity, RelativeLayout reloadPanel) {
        super(reloadPanel);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        activity.reloadRequest();
    }
}
