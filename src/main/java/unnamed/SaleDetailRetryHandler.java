/*
 * LoadingFooter for the sale detail screen whose load-more action calls
 * SaleDetailActivity.reloadRequest for the given reload panel.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.activities.SaleDetailActivity;

public class SaleDetailRetryHandler extends LoadingFooter {
    final SaleDetailActivity activity;

    public SaleDetailRetryHandler(SaleDetailActivity activity, RelativeLayout reloadPanel) {
        super(reloadPanel);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        activity.reloadRequest();
    }
}
