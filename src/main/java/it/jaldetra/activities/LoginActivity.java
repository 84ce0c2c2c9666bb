/*
 * Decides at launch whether to show the login button or continue with a stored session, and holds
 * the state that the background tasks share with it. Each onResume reads the session again. With
 * an access token it shows the overlay and sends the account check; without one it hides the
 * overlay and spinner and re-enables the button. openScreen records the target screen and starts
 * push registration, and sendPushToken later posts the stored pushTokenRequest. The static getters
 * and setters are how the task classes read and write these fields, and pendingRequest records
 * which of the two requests reloadRequest sends again.
 */
package it.jaldetra.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import api.it.jaldetra.backend.model.DatawayPushTokenRequest;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;

import unnamed.AddPushTokenTask;
import unnamed.BackendProvider;
import unnamed.ConfigLoader;
import unnamed.CrashlyticsHelper;
import unnamed.GcmRegisterTask;
import unnamed.HasAccountTask;
import unnamed.LoadingFooter;
import unnamed.LoginRetryHandler;
import unnamed.PushRegistrar;
import unnamed.UserSession;

/**
 * Launcher: with a stored session it checks the account and registers for push, then opens
 * registration or home; without one it shows the Instagram login button.
 */
public class LoginActivity extends ActionBarActivity {

	private UserSession session;
	private BackendProvider backendProvider;

	private Button loginButton;
	private FrameLayout loadingContainer;
	private FrameLayout loginOverlay;

	/**
	 * Declared as LoadingFooter but built in onCreate as a LoginRetryHandler over the retry panel;
	 * onResume hides it on every return.
	 */
	public LoadingFooter overlay;

	private PushRegistrar pushRegistrar;
	private String registrationId;
	/**
	 * Null until setPushTokenRequest runs; sendPushToken passes whatever object is stored here, so
	 * a retry resends the same request.
	 */
	private DatawayPushTokenRequest pushTokenRequest;

	/**
	 * The screen to open once the push token is sent: "registration" or "home".
	 */
	private String nextScreen;

	/**
	 * Name of the last request sent, repeated by reloadRequest.
	 */
	private String pendingRequest;

	public static BackendProvider getBackendProvider(LoginActivity activity) {
		return activity.backendProvider;
	}

	public static UserSession getSession(LoginActivity activity) {
		return activity.session;
	}

	public static View getLoadingContainer(LoginActivity activity) {
		return activity.loadingContainer;
	}

	public static Button getLoginButton(LoginActivity activity) {
		return activity.loginButton;
	}

	public static PushRegistrar getPushRegistrar(LoginActivity activity) {
		return activity.pushRegistrar;
	}

	public static void setPushRegistrar(LoginActivity activity, PushRegistrar pushRegistrar) {
		activity.pushRegistrar = pushRegistrar;
	}

	public static String getRegistrationId(LoginActivity activity) {
		return activity.registrationId;
	}

	public static void setRegistrationId(LoginActivity activity, String registrationId) {
		activity.registrationId = registrationId;
	}

	/**
	 * Read from the config on every call, not cached in a field.
	 */
	public static String getProjectId(LoginActivity activity) {
		return ConfigLoader.getConfigValue(activity.getApplicationContext(), "project_id");
	}

	public static DatawayPushTokenRequest getPushTokenRequest(LoginActivity activity) {
		return activity.pushTokenRequest;
	}

	public static void setPushTokenRequest(LoginActivity activity, DatawayPushTokenRequest request) {
		activity.pushTokenRequest = request;
	}

	public static String getNextScreen(LoginActivity activity) {
		return activity.nextScreen;
	}

	public static void setPendingRequest(LoginActivity activity, String requestName) {
		activity.pendingRequest = requestName;
	}

	/**
	 * Remembers the next screen, then registers the device for push; AddPushTokenTask opens it.
	 */
	public static void openScreen(LoginActivity activity, String next) {
		// Stored before the task starts, so the value is already in place for any getNextScreen
		// call made while registration runs.
		activity.nextScreen = next;
		new GcmRegisterTask(activity).execute();
	}

	public static void hideOverlay(LoginActivity activity) {
		activity.loginOverlay.setVisibility(View.GONE);
	}

	public static void sendPushToken(LoginActivity activity) {
		new AddPushTokenTask(activity).execute(activity.pushTokenRequest);
	}

	/**
	 * Saves the push registration id with the app version, the pair SettingsFragment reads.
	 */
	public static void storeRegistrationId(LoginActivity activity, String registrationId) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		int appVersion;
		try {
			appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing own package is treated as fatal: the checked exception is rethrown
			// unchecked and nothing is saved.
			throw new RuntimeException("Could not get package name: " + e);
		}
		// Both keys go in one edit, and commit() writes synchronously, so the id and its app
		// version are saved together or not at all. HomeActivity reads the same id key to remove
		// the token on log out.
		prefs.edit().putString("it.jaldetra.product.gcm_registration_id", registrationId)
				.putInt("it.jaldetra.product.app_version", appVersion).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashlyticsHelper.init(this, "Login");

		setContentView(R.layout.activity_login);
		backendProvider = new BackendProvider(this);

		loginButton = (Button) findViewById(R.id.login_button);
		loadingContainer = (FrameLayout) findViewById(R.id.login_loading_container);
		loginOverlay = (FrameLayout) findViewById(R.id.login_overlay);
		overlay = new LoginRetryHandler(this, (RelativeLayout) findViewById(R.id.login_retry_panel));

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Disabled so a second tap cannot open a second login page; onResume re-enables it
				// only when no token is stored.
				loginButton.setEnabled(false);
				startActivity(new Intent(getApplicationContext(), InstagramLoginWebViewActivity.class));
			}
		});
	}

	/**
	 * The Instagram login stores a new session and finishes, so the session is read again here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		session = new UserSession(this);
		overlay.hide();
		// A non-null token only means one is stored locally; whether an account exists is asked of
		// the backend through checkAccount.
		if (session.getAccessToken() != null) {
			loginOverlay.setVisibility(View.VISIBLE);
			checkAccount();
		} else {
			loginOverlay.setVisibility(View.GONE);
			loadingContainer.setVisibility(View.GONE);
			loginButton.setEnabled(true);
		}
	}

	private void checkAccount() {
		DatawaySimpleRequest request = new DatawaySimpleRequest();
		request.setAccessToken(session.getAccessToken());
		// Recorded before the request is sent, so a failure can be retried through reloadRequest
		// with the same request.
		pendingRequest = "hasAccountRequestExecute";
		loadingContainer.setVisibility(View.VISIBLE);
		new HasAccountTask(this).execute(request);
	}

	/**
	 * Repeats the last request after a failure, from the retry panel.
	 */
	public void reloadRequest() {
		// Any other value, including null before the first request, makes the retry do nothing.
		if ("hasAccountRequestExecute".equals(pendingRequest)) {
			checkAccount();
		} else if ("addPushTokenRequestExecute".equals(pendingRequest)) {
			// This branch shows the spinner itself, since sendPushToken only starts the task.
			loadingContainer.setVisibility(View.VISIBLE);
			sendPushToken(this);
		}
	}
}
