/*
 * A loading footer bound at construction to one list fragment, which it asks to load items when
 * the footer is triggered.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.fragments.ListViewFragment;

/**
 * Footer whose refresh action reloads the fragment's timeline items.
 */
public class ListViewRetryHandler extends LoadingFooter {
    final ListViewFragment fragment;

    public ListViewRetryHandler(ListViewFragment fragment, RelativeLayout layout) {
        super(layout);
        this.fragment = fragment;
    }

    @Override
    protected void onLoadMore() {
        // Passes false to loadItems; what that flag selects is decided inside the fragment.
        fragment.loadItems(false);
    }
}
