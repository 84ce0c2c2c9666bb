package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.activities.ShipCostActivity;

/**
 * Footer whose load-more action reloads the ship cost screen's request, used to retry after a
 * failed load.
 */
public class ReloadOnFailureView extends LoadingFooter {
    final ShipCostActivity activity;

    public ReloadOnFailureView(ShipCostActivity activity, RelativeLayout accessFailureTextView) {
        super(accessFailureTextView);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        activity.reloadRequest();
    }
}
