/*
 * Loading footer for the settings screen. Its load-more action asks the settings fragment to
 * reload through reloadRequest.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.fragments.SettingsFragment;

public class SettingsReloadHandler extends LoadingFooter {

    final SettingsFragment fragment;

    public SettingsReloadHandler(SettingsFragment fragment, RelativeLayout layout) {
        super(layout);

        this.fragment = fragment;
    }

    @Override
    protected void onLoadMore() {
        fragment.reloadRequest();
    }

}
