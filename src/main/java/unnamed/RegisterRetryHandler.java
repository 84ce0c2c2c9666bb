/*
 * LoadingFooter for the registration screen whose load-more action calls
 * RegisterActivity.reloadRequest for the given reload panel.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.activities.RegisterActivity;

public class RegisterRetryHandler extends LoadingFooter {
    final RegisterActivity activity;

    public RegisterRetryHandler(RegisterActivity activity, RelativeLayout reloadPanel) {
        super(reloadPanel);
        this.activity = activity;
    }

    @Override
    protected void onLoadMore() {
        activity.reloadRequest();
    }
}
