/*
 * Binds a LoadingFooter on the given container to the login screen, so the footer's onLoadMore
 * calls reloadRequest on the activity.
 */
package unnamed;

import android.widget.RelativeLayout;

import it.jaldetra.activities.LoginActivity;

public class LoginRetryHandler extends LoadingFooter {
	
	final LoginActivity activity;
	
	/**
	 * Layout loading footer that reloads the login request.
	 */
	public LoginRetryHandler(LoginActivity loginActivity, RelativeLayout container) {
		super(container);
		activity = loginActivity;
	}

	@Override
	protected void onLoadMore() {
		activity.reloadRequest();
	}

}
