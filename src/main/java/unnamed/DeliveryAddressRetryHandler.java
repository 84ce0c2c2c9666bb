package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.activities.DeliveryAddressActivity;

/**
 * The delivery address screen's retry panel: a tap repeats its last request.
 */
public class DeliveryAddressRetryHandler extends LoadingFooter {
    final DeliveryAddressActivity activity;

    public DeliveryAddressRetryHandler(DeliveryAddressActivity activity, RelativeLayout reloadPanel) {
        super(reloadPanel);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        activity.reloadRequest();
    }
}
