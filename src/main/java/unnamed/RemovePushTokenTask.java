/*
 * Sends a push token removal request through the backend's common().removePushToken call off the
 * UI thread. Only params[0] is sent, and an IOException is printed and gives a null response.
 * handleResult only calls the base onPostExecute, so neither the returned status nor a null
 * response changes any screen.
 */
package unnamed;

import android.os.AsyncTask;

import api.it.jaldetra.backend.model.DatawayPushTokenRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.activities.HomeActivity;

import java.io.IOException;

public class RemovePushTokenTask extends AsyncTask<DatawayPushTokenRequest, Void, DatawaySimpleResponse> {

	final HomeActivity activity;

	public RemovePushTokenTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected DatawaySimpleResponse doInBackground(DatawayPushTokenRequest... params) {
		return removePushToken(params);
	}

	@Override
	protected void onPostExecute(DatawaySimpleResponse result) {
		handleResult(result);
	}

	protected DatawaySimpleResponse removePushToken(DatawayPushTokenRequest... params) {
		DatawaySimpleResponse response = null;
		try {
			DatawayPushTokenRequest datawayRequest = params[0];

			response = HomeActivity.getBackendProvider(activity).getBackend().common().removePushToken(datawayRequest).execute();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;	
	}

	protected void handleResult(DatawaySimpleResponse result) {
		super.onPostExecute(result);
	}
}
