/*
 * Registers the device's push token with the backend off the UI thread, then moves the login flow
 * on from the answer. doInBackground sends the request through the backend's common().addPushToken
 * call and yields null if an IOException occurs. onPostExecute hands the response to handleResult,
 * which runs on the UI thread and reads the response status. Error code 100001 opens
 * RegisterActivity and 100003 opens the Instagram login web view. Success stores the registration
 * id and opens the stored next screen, while a null response or any other error shows the
 * overlay's error state.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import api.it.jaldetra.backend.model.DatawayPushTokenRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.InstagramLoginWebViewActivity;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.RegisterActivity;

import java.io.IOException;

public class AddPushTokenTask extends
	AsyncTask<DatawayPushTokenRequest, Void, DatawaySimpleResponse> {

	final LoginActivity activity;
	
	public AddPushTokenTask(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	protected DatawaySimpleResponse doInBackground(
			DatawayPushTokenRequest... params) {
		return addPushToken(params);
	}

	@Override
	protected void onPostExecute(DatawaySimpleResponse result) {
		handleResult(result);
	}

	protected DatawaySimpleResponse addPushToken(
			DatawayPushTokenRequest... params) {
		DatawaySimpleResponse response = null;
		try {
			// Only params[0] is sent; any further requests passed to execute are ignored.
			DatawayPushTokenRequest datawayRequest = params[0];

			response = LoginActivity.getBackendProvider(activity).getBackend().common()
					.addPushToken(datawayRequest).execute();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	protected void handleResult(DatawaySimpleResponse result) {
		super.onPostExecute(result);
		if (result != null) {
			LoginActivity.getLoadingContainer(activity).setVisibility(View.GONE);
			// Both error branches need getError() to be true, so a code of 100001 with getError()
			// false falls through to the success branch.
			if (result.getStatus().getError()
					&& result.getStatus().getErrorCode() == 100001) {
				Intent i = new Intent(activity.getApplicationContext(), RegisterActivity.class);
				// The login activity is finished before RegisterActivity starts, so going back
				// from the new screen does not land on it.
				activity.finish();
				activity.startActivity(i);
			} else if (result.getStatus().getError()
					&& result.getStatus().getErrorCode() == 100003) {

				LoginActivity.hideOverlay(activity);
				activity.overlay.hide();
				Intent intent = new Intent(activity.getApplicationContext(),
						InstagramLoginWebViewActivity.class);
				// Unlike the other branches, this one leaves the login activity open beneath the
				// Instagram login screen.
				activity.startActivity(intent);

			} else if (!result.getStatus().getError()) {
				LoginActivity.hideOverlay(activity);
				activity.overlay.hide();
				// The registration id is stored only after the backend accepted
				// it.
				LoginActivity.storeRegistrationId(activity, LoginActivity.getRegistrationId(activity));
				Intent i = null;

				// The stored next screen decides: "registration" opens RegisterActivity,
				// "home" opens HomeActivity.
				if (LoginActivity.getNextScreen(activity).equals("registration")) {
					i = new Intent(activity.getApplicationContext(),
							RegisterActivity.class);
				} else if (LoginActivity.getNextScreen(activity).equals("home")) {
					i = new Intent(activity.getApplicationContext(),
							HomeActivity.class);
				}
				activity.finish();
				activity.startActivity(i);

			} else {
				LoginActivity.hideOverlay(activity);
				activity.overlay.showError();
			}
		} else {
			// A null response means the backend call threw an IOException, so the loading
			// container is hidden and the overlay switches to its error state.
			LoginActivity.getLoadingContainer(activity).setVisibility(View.GONE);
			LoginActivity.hideOverlay(activity);
			activity.overlay.showError();
		}
	}
}
