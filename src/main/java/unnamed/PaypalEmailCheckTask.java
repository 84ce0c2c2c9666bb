/*
 * Asks the backend, through seller().hasPaypalEmail and off the UI thread, whether the user has a
 * PayPal email, and opens section 2 of HomeActivity from the answer. Only params[0] is sent, and
 * an IOException yields null. showPaypalEmailResult hides the loading view first. Error 100008
 * shows PaypalEmailFragment, and success stores the returned email in the session and shows the
 * fragment class at index 2. Both of these set the title, the selected menu item and the current
 * section to index 2. Codes 100003 and 100001 log out and return to LoginActivity, and null or any
 * other error shows a network error toast.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayHasPaypalEmailResponse;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;
import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.LoginActivity;

import java.io.IOException;

/**
 * Checks whether the user has a paypal email and opens the paypal section of HomeActivity.
 * 
 *
 */
public class PaypalEmailCheckTask extends AsyncTask<DatawaySimpleRequest, Void, DatawayHasPaypalEmailResponse> {

	final HomeActivity activity;
	
	public PaypalEmailCheckTask(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}
	
	@Override
	protected DatawayHasPaypalEmailResponse doInBackground(DatawaySimpleRequest... params) {
		return requestHasPaypalEmail(params);
	}
	
	@Override
	protected void onPostExecute(DatawayHasPaypalEmailResponse result) {
		showPaypalEmailResult(result);
	}
	
	protected DatawayHasPaypalEmailResponse requestHasPaypalEmail(DatawaySimpleRequest...params) {
		DatawayHasPaypalEmailResponse response = null;
		try {
			DatawaySimpleRequest datawayRequest = params[0];		
			
			response = HomeActivity.getBackendProvider(activity).getBackend().seller().hasPaypalEmail(datawayRequest).execute();	
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return response;
	}
	
	protected void showPaypalEmailResult(DatawayHasPaypalEmailResponse result) {
		super.onPostExecute(result);
		
		HomeActivity.getLoadingView(activity).setVisibility(View.GONE);
		
		// A null result means requestHasPaypalEmail caught an IOException.
		if(result == null) {
			Toast.makeText(activity.getApplicationContext() , activity.getResources().getString(R.string.network_error_message), Toast.LENGTH_LONG).show();
		} else {
			if(result.getStatus().getError() && result.getStatus().getErrorCode() == 100008) {
				HomeActivity.showFragment(activity, "it.jaldetra.fragments.PaypalEmailFragment", true, false);
				activity.setTitle(HomeActivity.getTitles(activity)[2]);		
				HomeActivity.setSelectedMenuItem(activity, 2);
				HomeActivity.setCurrentSection(activity, 2);
			} else if(result.getStatus().getError() && (result.getStatus().getErrorCode() == 100003 || result.getStatus().getErrorCode() == 100001)) {
				activity.session.logout();
				Toast.makeText(activity.getApplicationContext() , activity.getResources().getString(R.string.session_expired), Toast.LENGTH_LONG).show();
				
				Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
				activity.finish();
				activity.startActivity(intent);			
			} else if(!result.getStatus().getError()){
				activity.session.setPaypalEmail(result.getPaypalEmail());
				HomeActivity.showFragment(activity, activity.fragmentClassNames[2], true, false);
				activity.setTitle(HomeActivity.getTitles(activity)[2]);		
				HomeActivity.setSelectedMenuItem(activity, 2);
				HomeActivity.setCurrentSection(activity, 2);
			} else {
				Toast.makeText(activity.getApplicationContext() , activity.getResources().getString(R.string.network_error_message), Toast.LENGTH_LONG).show();
			}
		}

	}

}
