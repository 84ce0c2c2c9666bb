/*
 * Obtains a GCM registration id off the UI thread, then builds and sends the push token request on
 * the UI thread. registerDevice creates the activity's PushRegistrar on first use, registers with
 * the activity's project id and stores the id back on the activity; an IOException changes only
 * the returned log text. onRegistered runs after both outcomes. It marks
 * "addPushTokenRequestExecute" as pending and fills a new request with the session access token,
 * platform "ANDROID" and the stored registration id. It then shows the loading container and calls
 * sendPushToken.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import api.it.jaldetra.backend.model.DatawayPushTokenRequest;

import it.jaldetra.activities.LoginActivity;

import java.io.IOException;

/**
 * GCM registration task.
 * 
 * 
 */
public class GcmRegisterTask extends AsyncTask<Void, Void, String> {

	final LoginActivity activity;

	public GcmRegisterTask(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	@Override
	protected String doInBackground(Void... params) {
		return registerDevice(params);
	}

	@Override
	protected void onPostExecute(String result) {
		onRegistered(result);
	}

	protected String registerDevice(Void... params) {

		String msg = "";

		try {
			if (LoginActivity.getPushRegistrar(activity) == null) {
				LoginActivity.setPushRegistrar(activity, PushRegistrar.getInstance(activity));
			}
			LoginActivity.setRegistrationId(activity, LoginActivity.getPushRegistrar(activity).register(
					LoginActivity.getProjectId(activity)));
			msg = "Device registered, registration ID = "
					+ LoginActivity.getRegistrationId(activity);
		} catch (IOException ex) {

			msg = "Error :" + ex.getMessage();

		}

		return msg;
	}

	protected void onRegistered(String result) {
		Log.d("GCM", result);
		LoginActivity.setPendingRequest(activity, "addPushTokenRequestExecute");

		LoginActivity.setPushTokenRequest(activity, new DatawayPushTokenRequest());
		LoginActivity.getPushTokenRequest(activity).setAccessToken(LoginActivity.getSession(activity).getAccessToken());
		LoginActivity.getPushTokenRequest(activity).setPlatform("ANDROID");
		LoginActivity.getPushTokenRequest(activity).setPushToken(LoginActivity.getRegistrationId(activity));

		LoginActivity.getLoadingContainer(activity).setVisibility(View.VISIBLE);
		
		LoginActivity.sendPushToken(activity);

	}

}
