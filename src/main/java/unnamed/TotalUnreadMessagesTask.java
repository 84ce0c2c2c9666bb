/*
 * Asks the backend for the user's total of unread messages on a background thread and applies the
 * answer to the HomeActivity given at construction. doInBackground delegates to
 * requestTotalUnreadMessages, and onPostExecute passes the response to showTotalUnreadMessages on
 * the UI thread. On success, Home's unread count is set; codes 100001 and 100003 log the session
 * out and open the login screen.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import api.it.jaldetra.backend.model.DatawayGetTotalUnreadMessagesResponse;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.LoginActivity;

import java.io.IOException;

/**
 * Fetches the total of unread messages for Home's Messages counter.
 */
public class TotalUnreadMessagesTask extends AsyncTask<DatawaySimpleRequest, Void, DatawayGetTotalUnreadMessagesResponse> {

	final HomeActivity activity;

	public TotalUnreadMessagesTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected DatawayGetTotalUnreadMessagesResponse doInBackground(DatawaySimpleRequest... params) {
		return requestTotalUnreadMessages(params);
	}

	@Override
	protected void onPostExecute(DatawayGetTotalUnreadMessagesResponse result) {
		showTotalUnreadMessages(result);
	}

	protected DatawayGetTotalUnreadMessagesResponse requestTotalUnreadMessages(DatawaySimpleRequest... params) {
		DatawayGetTotalUnreadMessagesResponse response = null;
		try {
			// Only params[0] is sent; an IOException is printed and the method returns null.
			response = HomeActivity.getBackendProvider(activity).getBackend().common().getTotalUnreadMessages(params[0]).execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * A refused session goes back to the login; a failure leaves the counter as it is.
	 */
	protected void showTotalUnreadMessages(DatawayGetTotalUnreadMessagesResponse result) {
		// A null result gives no toast and no overlay, so the user sees nothing.
		if (result == null) {
			return;
		}
		if (!result.getStatus().getError()) {
			HomeActivity.setUnreadCount(activity, result.getUnreadCount());
		} else if (result.getStatus().getErrorCode() == 100001 || result.getStatus().getErrorCode() == 100003) {
			activity.session.logout();
			Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
			// finish() comes before startActivity, the same order the chat send task uses on
			// logout.
			activity.finish();
			activity.startActivity(intent);
		}
	}
}
