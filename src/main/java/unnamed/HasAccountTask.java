/*
 * Asks the backend, through auth().hasAccount and off the UI thread, whether the user has an
 * account, then routes the login flow from the answer. Only params[0] is sent, and an IOException
 * gives a null response. handleResult checks the status in order. Code 100001 opens the
 * "registration" screen and 100003 opens the Instagram login web view. Code 100028 logs the
 * session out, shows the refusal toast and re-enables the login button, and success marks the
 * session registered and opens "home". A null response or any other error shows the overlay's
 * error state and hides the loading container.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawaySimpleRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.InstagramLoginWebViewActivity;
import it.jaldetra.activities.LoginActivity;

import java.io.IOException;

public class HasAccountTask extends
	AsyncTask<DatawaySimpleRequest, Void, DatawaySimpleResponse> {

	final LoginActivity activity;
	
	public HasAccountTask(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	protected DatawaySimpleResponse doInBackground(
			DatawaySimpleRequest... params) {
		return hasAccount(params);
	}

	@Override
	protected void onPostExecute(DatawaySimpleResponse result) {
		handleResult(result);
	}

	protected DatawaySimpleResponse hasAccount(
			DatawaySimpleRequest... params) {
		DatawaySimpleResponse response = null;
		try {
			DatawaySimpleRequest datawayRequest = params[0];
			response = LoginActivity.getBackendProvider(activity).getBackend().auth()
					.hasAccount(datawayRequest).execute();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return response;
	}

	protected void handleResult(DatawaySimpleResponse result) {
		super.onPostExecute(result);
		if (result != null) {
			// Each error branch also needs getError() to be true, so any code arriving with
			// getError() false is handled as success.
			if (result.getStatus().getError()
					&& result.getStatus().getErrorCode() == 100001) {
				LoginActivity.openScreen(activity, "registration");
			} else if (result.getStatus().getError()
					&& result.getStatus().getErrorCode() == 100003) {

				LoginActivity.hideOverlay(activity);
				activity.overlay.hide();
				Intent intent = new Intent(activity.getApplicationContext(),
						InstagramLoginWebViewActivity.class);
				activity.startActivity(intent);

			} else if (result.getStatus().getError()
					&& result.getStatus().getErrorCode() == 100028) {
				LoginActivity.getSession(activity).logout();
				Toast.makeText(
						activity.getApplicationContext(),
						activity.getResources().getString(
								R.string.login_refused_message),
						Toast.LENGTH_LONG).show();
				LoginActivity.getLoadingContainer(activity).setVisibility(
						View.GONE);
				// Re-enabling the button lets the user start the login again after the refusal.
				LoginActivity.getLoginButton(activity).setEnabled(true);
			} else if (!result.getStatus().getError()) {
				LoginActivity.hideOverlay(activity);
				activity.overlay.hide();
				LoginActivity.getSession(activity).setRegistered(true);
				LoginActivity.openScreen(activity, "home");
			} else {
				LoginActivity.hideOverlay(activity);
				activity.overlay.showError();
				LoginActivity.getLoadingContainer(activity)
						.setVisibility(View.GONE);
			}
		} else {
			LoginActivity.hideOverlay(activity);
			activity.overlay.showError();
			LoginActivity.getLoadingContainer(activity).setVisibility(View.GONE);
		}
	}
}
