/*
 * Loading footer for the sell-product screen. Its load-more action asks the fragment to reload
 * through reloadRequest.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.fragments.SellProductFragment;

public class SellProductReloadHandler extends LoadingFooter {

    final SellProductFragment fragment;

    public SellProductReloadHandler(SellProductFragment fragment, RelativeLayout layout) {
        super(layout);

        this.fragment = fragment;
    }

    @Override
    protected void onLoadMore() {
        fragment.reloadRequest();
    }

}
