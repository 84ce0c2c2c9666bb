/*
 * LoadingFooter for the product detail screen whose load-more action calls
 * ProductDetailActivity.reloadRequest for the given reload panel.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.activities.ProductDetailActivity;

public class ProductDetailRetryHandler extends LoadingFooter {
    final ProductDetailActivity activity;

    public ProductDetailRetryHandler(ProductDetailActivity activity, RelativeLayout reloadPanel) {
        super(reloadPanel);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        activity.reloadRequest();
    }
}
