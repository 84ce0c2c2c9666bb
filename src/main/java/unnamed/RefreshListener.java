package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener of the chat list views, handed to their SwipeRefreshLayout.
 */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
