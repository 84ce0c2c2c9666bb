/*
 * Runs the account-creation call off the UI thread and turns its reply into changes on
 * RegisterActivity. execute passes a DatawayCreateAccountRequest, and doInBackground hands it to
 * sendRequest, which calls the backend's auth().createAccount and returns null on IOException.
 * onPostExecute passes that result to handleResponse on the UI thread. handleResponse clears the
 * activity's registering flag first, then picks a branch by the error flag and error code. Only
 * the success branch writes the username, first name and last name into the session and opens
 * HomeActivity as a fresh task.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import api.it.jaldetra.backend.model.DatawayCreateAccountRequest;
import api.it.jaldetra.backend.model.DatawaySimpleResponse;

import it.jaldetra.R;
import it.jaldetra.activities.HomeActivity;
import it.jaldetra.activities.LoginActivity;
import it.jaldetra.activities.RegisterActivity;

import java.io.IOException;

public class CreateAccountTask extends AsyncTask<DatawayCreateAccountRequest, Void, DatawaySimpleResponse> {

    /**
     * RegisterActivity whose views, session and overlay the reply updates, held for the life of
     * the task.
     */
    final RegisterActivity activity;

    public CreateAccountTask(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected DatawaySimpleResponse doInBackground(DatawayCreateAccountRequest... params) {
        return sendRequest(params);
    }

    @Override
    protected void onPostExecute(DatawaySimpleResponse result) {
        handleResponse(result);
    }

    /**
     * Only params[0] is sent, so an empty call throws ArrayIndexOutOfBoundsException. A network
     * IOException is printed and becomes a null return, which handleResponse shows through
     * overlay.showError.
     */
    protected DatawaySimpleResponse sendRequest(DatawayCreateAccountRequest... params) {
        DatawaySimpleResponse response = null;
        try {
            DatawayCreateAccountRequest request = params[0];
            response = RegisterActivity.getBackendProvider(activity).getBackend().auth().createAccount(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Registering is cleared before any branch runs, so it is reset on success, error and null
     * alike. A null result skips the loading panel and only calls showError. Each error branch
     * tests getError() together with its codes, so an error with an unlisted code falls through
     * every test to the last showError.
     */
    protected void handleResponse(DatawaySimpleResponse result) {
        super.onPostExecute(result);
        RegisterActivity.setRegistering(activity, false);
        if (result != null) {
            RegisterActivity.getLoadingPanel(activity).setVisibility(View.GONE);
            // Code 100000 hides the overlay and shows register_error_message as a long toast,
            // leaving the user on the form.
            if (result.getStatus().getError() && result.getStatus().getErrorCode() == 100000) {
                activity.overlay.hide();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.register_error_message), Toast.LENGTH_LONG).show();
            } else if (result.getStatus().getError() && result.getStatus().getErrorCode() == 100002) {
                activity.overlay.hide();
                // Code 100002 also puts the same message on the username field, so the user sees
                // which input to change.
                RegisterActivity.getUsernameEdit(activity).setError(activity.getResources().getString(R.string.register_error_message_username));
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.register_error_message_username), Toast.LENGTH_LONG).show();
            } else if (result.getStatus().getError() && (result.getStatus().getErrorCode() == 100003 || result.getStatus().getErrorCode() == 100001)) {
                // For 100003 or 100001 the session is logged out and this screen is replaced by
                // LoginActivity, so the overlay is not hidden first.
                RegisterActivity.getSession(activity).logout();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.auth_error_message), Toast.LENGTH_LONG).show();
                final Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
                activity.finish();
                activity.startActivity(intent);
            } else if (result.getStatus().getError() && result.getStatus().getErrorCode() == 100007) {
                activity.overlay.hide();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.server_error_message), Toast.LENGTH_LONG).show();
            } else if (!result.getStatus().getError()) {
                activity.overlay.hide();
                RegisterActivity.getSession(activity).setRegistered(true);
                // The username is stored lowercased, so "Mario" becomes "mario", while first and
                // last names keep their typed case. All three values are read from the form
                // fields, not from the reply.
                RegisterActivity.getSession(activity).setSocialUsername(RegisterActivity.getUsernameEdit(activity).getText().toString().toLowerCase());
                RegisterActivity.getSession(activity).setFirstName(RegisterActivity.getFirstNameEdit(activity).getText().toString());
                RegisterActivity.getSession(activity).setLastName(RegisterActivity.getLastNameEdit(activity).getText().toString());
                final Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the home screen
                // cannot return to registration.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
            } else
                activity.overlay.showError();
        } else
            activity.overlay.showError();
    }

}
