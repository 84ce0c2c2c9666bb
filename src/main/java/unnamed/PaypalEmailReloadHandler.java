/*
 * A loading footer bound at construction to one PayPal email fragment.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.fragments.PaypalEmailFragment;

/**
 * Footer whose refresh action calls the fragment's reloadRequest.
 */
public class PaypalEmailReloadHandler extends LoadingFooter{

    final PaypalEmailFragment fragment;

    public PaypalEmailReloadHandler(PaypalEmailFragment fragment, RelativeLayout layout) {
        super(layout);
        this.fragment = fragment;
    }

    @Override
    protected void onLoadMore() {
        // Here load-more does not page; it only calls reloadRequest on the fragment.
        fragment.reloadRequest();
    }
}
