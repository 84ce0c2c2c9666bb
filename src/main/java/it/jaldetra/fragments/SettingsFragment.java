/*
 * Drives the settings screen, which holds a PayPal email field with a save button, a
 * default-currency spinner, an addresses row, a push switch and the app version label.
 * onCreateView binds the widgets to listener classes and starts only the PayPal email check. The
 * other requests are built by outside helper classes through the static setters and started
 * through the trigger methods. Requests record a tag in pendingRequest, directly or through
 * setPendingRequest, so reloadRequest can replay them after a connection failure. The push
 * registration id is kept in the default preferences together with the app version code, and a
 * version change makes the stored id count as missing so that registration runs again.
 */
package it.jaldetra.fragments;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import api.it.jaldetra.backend.model.DatawayAddPaypalEmailRequest;
import api.it.jaldetra.backend.model.DatawayCurrencyItem;
import api.it.jaldetra.backend.model.DatawayPushTokenRequest;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;

import java.util.List;

import unnamed.AddPaypalEmailTask;
import unnamed.SettingsAddPushTokenTask;
import unnamed.AddressesClickListener;
import unnamed.BackendProvider;
import unnamed.CheckPaypalEmailTask;
import unnamed.ConfigLoader;
import unnamed.CrashlyticsHelper;
import unnamed.DefaultCurrencyListener;
import unnamed.GetCurrenciesTask;
import unnamed.LoadingFooter;
import unnamed.PaypalEmailClickListener;
import unnamed.PushRegistrar;
import unnamed.PushRegistrationTask;
import unnamed.SettingsRemovePushTokenTask;
import unnamed.SettingsReloadHandler;
import unnamed.UserSession;

public class SettingsFragment extends Fragment {

    /**
     * User session manager
     */
    public UserSession session;
    /**
     * Handle the reload of the current logic
     * in case of connection failure
     */
    public LoadingFooter loadingOverlay;
    private BackendProvider backendProvider;
    private TextView statusText;
    private EditText paypalEmailInput;
    /**
     * Only set and read through the static accessors below.
     */
    private Boolean pushSwitchToggled = false;
    private String pendingRequest;
    /**
     * savedPaypalEmail and pendingEmail are only written and read by the helper classes through
     * the static accessors.
     */
    private String savedPaypalEmail;
    private String pendingEmail;
    /**
     * Request objects are kept in fields so that reloadRequest can resend the same object;
     * addPaypalRequest, currenciesRequest and pushTokenRequest are assigned only through the
     * static setters.
     */
    private DatawayAddPaypalEmailRequest addPaypalRequest;
    private DatawaySimpleRequest hasPaypalRequest;
    private DatawaySimpleRequest currenciesRequest;
    private TextView saveEmailButton;
    private Switch pushSwitch;
    private FrameLayout progressFrame;
    private FrameLayout emailSaveProgressFrame;
    private List<DatawayCurrencyItem> currencies;
    private Spinner currencySpinner;
    private LinearLayout addressesRow;

    // Set once the fragment's view is destroyed
    private Boolean destroyed = false;
    private SharedPreferences prefs;
    private TextView versionText;

    private int containerId;
    private DatawayPushTokenRequest pushTokenRequest;
    /**
     * Built by unregisterPush and resent as-is on reload.
     */
    private DatawayPushTokenRequest removePushTokenRequest;

    // Google push notifications
    private PushRegistrar pushRegistrar;
    /**
     * GCM registration id
     */
    private String registrationId;
    /**
     * Read from the project_id config value on each checkRegistration call.
     */
    private String projectId;
    private FrameLayout pushProgressFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_settings, container, false);

        CrashlyticsHelper.init(getActivity().getApplicationContext(), "Settings");

        // View container id
        containerId = container.getId();

        this.session = new UserSession(getActivity().getApplicationContext());
        this.backendProvider = new BackendProvider(getActivity().getApplicationContext());

        // Page elements
        pushSwitch = (Switch) rootView.findViewById(R.id.push_switch);
        loadingOverlay = new SettingsReloadHandler(this, (RelativeLayout) rootView.findViewById(R.id.reload_overlay));
        progressFrame = (FrameLayout) rootView.findViewById(R.id.progressFrame);
        emailSaveProgressFrame = (FrameLayout) rootView.findViewById(R.id.pushFrame);
        pushProgressFrame = (FrameLayout) rootView.findViewById(R.id.supportFrame);
        paypalEmailInput = (EditText) rootView.findViewById(R.id.email_input);
        statusText = (TextView) rootView.findViewById(R.id.message_text);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // Currency spinner
        currencySpinner = (Spinner) rootView.findViewById(R.id.currency_spinner);
        // Currency spinner listener
        currencySpinner.setOnItemSelectedListener(new DefaultCurrencyListener(this));

        saveEmailButton = (TextView) rootView.findViewById(R.id.logout_button);
        saveEmailButton.setOnClickListener(new PaypalEmailClickListener(this));

        // Check if we already have an email
        hasPaypalRequest = new DatawaySimpleRequest();

        hasPaypalRequest.setAccessToken(session.getAccessToken());

        // Set before checkPaypalEmail runs so that a failed check can be retried through
        // reloadRequest.
        pendingRequest = "hasPaypalEmailRequestExecute";

        addressesRow = (LinearLayout) rootView.findViewById(R.id.seller_policy);
        addressesRow.setOnClickListener(new AddressesClickListener(this));

        // Finally run the task
        checkPaypalEmail();

        // Show the version name
        try {
            // If the package lookup fails, only the stack trace is printed and the version label
            // keeps its layout text.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);

            versionText = (TextView) rootView.findViewById(R.id.version_text);
            versionText.setText(pInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }



        return rootView;
    }



    /**
     * Requires a local part of letters, digits, dot, underscore, hyphen or plus, an @, one
     * dot-free label, then one to four dot-prefixed labels of at least two characters each. A
     * final label of one character, or five dotted suffixes, fails the match.
     */
    public boolean isValidEmail(CharSequence target) {
        return target.toString().matches("^[a-zA-Z0-9\\.\\_\\-\\+]+@[a-zA-Z0-9\\_\\-]+(\\.[a-zA-Z0-9\\_\\-]{2,}){1,4}$");
    }

    /**
     * Reads the stored registration id (null when none was saved) and sends a removal request for
     * it with platform ANDROID, setting the tag for reloadRequest first.
     */
    public void unregisterPush() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // Get our registrationId
        String regId = prefs.getString("it.jaldetra.product.gcm_registration_id", null);

        // Build the pushtoken request
        removePushTokenRequest = new DatawayPushTokenRequest();

        removePushTokenRequest.setAccessToken(session.getAccessToken());
        removePushTokenRequest.setPushToken(regId);
        removePushTokenRequest.setPlatform("ANDROID");

        pendingRequest = "removePushTokenRequestExecute";

        submitRemovePushToken();
    }

    /**
     * Only delegates to checkRegistration; other classes reach it through triggerRefresh.
     */
    private void refreshRegistration() {

        // Check push settings
        checkRegistration();

    }

    /**
     * Loads the project id and the PushRegistrar instance, then starts PushRegistrationTask only
     * when readStoredRegistrationId gives an empty string; otherwise the stored id stays in
     * registrationId for the helper classes.
     */
    private void checkRegistration() {

        // Load GCM config
        projectId = ConfigLoader.getConfigValue(getActivity().getApplicationContext(), "project_id");

        // Get the push registrar
        pushRegistrar = PushRegistrar.getInstance(getActivity());

        // Load the stored registration id and register if there is none
        registrationId = readStoredRegistrationId();
        if (registrationId.isEmpty()) {
            registerGcm();
        }

    }

    /**
     * Gets the stored GCM registration ID.
     *
     * @return registrationId, or an empty string if there is none or the app version changed.
     */
    private String readStoredRegistrationId() {
        // Get the GCM shared preferences
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        // A missing id reads as an empty string rather than null, so checkRegistration can call
        // isEmpty without a null check.
        String registrationId = prefs.getString("it.jaldetra.product.gcm_registration_id", "");

        if (registrationId.isEmpty()) {

            Log.i("GCM", "Registration not found.");
            return "";

        }
        // Check if the app was updated since the registration was saved
        int registeredVersion = prefs.getInt("it.jaldetra.product.app_version", Integer.MIN_VALUE);
        // A missing stored version reads as Integer.MIN_VALUE and so does not match the current
        // code; for example, an id saved at version 7 is ignored once the app runs as version 8.
        int currentVersion = getAppVersionCode();
        if (registeredVersion != currentVersion) {
            Log.i("GCM", "App version changed.");
            return "";
        }

        Log.i("GCM", "registrationId " + registrationId);

        return registrationId;
    }

    /**
     * @return Application's version code from the PackageManager.
     */
    private int getAppVersionCode() {

        // Looks up this app's own package; if the lookup throws NameNotFoundException, it is
        // rethrown as an unchecked RuntimeException.
        try {
            PackageInfo packageInfo = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Runs PushRegistrationTask with three null varargs; the task receives this fragment.
     */
    private void registerGcm() {
        new PushRegistrationTask(this).execute(null, null, null);
    }

    /**
     * Saves the id together with the current version code, so readStoredRegistrationId accepts it
     * only until the app version changes; commit writes synchronously.
     */
    private void saveRegistrationId(String regid) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        int appVersion = getAppVersionCode();
        Log.i("GCM", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("it.jaldetra.product.gcm_registration_id", regid);
        editor.putInt("it.jaldetra.product.app_version", appVersion);
        editor.commit();

    }

    @Override
    public void onDestroyView() {
        // Exposed through isDestroyed so helper classes can tell that the view is gone.
        destroyed = true;
        super.onDestroyView();
    }

    private void submitPaypalEmail() {
        new AddPaypalEmailTask(this).execute(addPaypalRequest);
    }

    private void checkPaypalEmail() {
        new CheckPaypalEmailTask(this).execute(hasPaypalRequest);
    }

    private void submitPushToken() {
        new SettingsAddPushTokenTask(this).execute(pushTokenRequest);
    }

    private void submitRemovePushToken() {
        new SettingsRemovePushTokenTask(this).execute(removePushTokenRequest);
    }

    /**
     * Sends currenciesRequest, which must first be stored through setCurrenciesRequest, since
     * nothing in this class builds it.
     */
    private void loadCurrencies() {
        new GetCurrenciesTask(this).execute(currenciesRequest);
    }

    /**
     * Replays the request named by pendingRequest using the stored request object; five tags are
     * recognized and any other value does nothing.
     */
    public void reloadRequest() {

        if (pendingRequest.equals("pushTokenRequestExecute")) {
            submitPushToken();
        } else if (pendingRequest.equals("removePushTokenRequestExecute")) {
            submitRemovePushToken();
        } else if (pendingRequest.equals("hasPaypalEmailRequestExecute")) {
            checkPaypalEmail();
        } else if (pendingRequest.equals("addPaypalEmailRequestExecute")) {
            submitPaypalEmail();
        } else if (pendingRequest.equals("getCurrenciesExecute")) {
            loadCurrencies();
        }

    }

    /**
     * These static accessors expose private state to the listener and task classes; each setter
     * returns the argument it stored.
     */
    public static SharedPreferences getPrefs(SettingsFragment instance) {
        return instance.prefs;
    }

    public static PushRegistrar setPushRegistrar(SettingsFragment instance, PushRegistrar registrar) {
        instance.pushRegistrar = registrar;
        return registrar;
    }

    public static DatawayAddPaypalEmailRequest setAddPaypalRequest(SettingsFragment instance, DatawayAddPaypalEmailRequest request) {
        instance.addPaypalRequest = request;
        return request;
    }

    public static DatawayPushTokenRequest setPushTokenRequest(SettingsFragment instance, DatawayPushTokenRequest request) {
        instance.pushTokenRequest = request;
        return request;
    }

    public static DatawaySimpleRequest setCurrenciesRequest(SettingsFragment instance, DatawaySimpleRequest request) {
        instance.currenciesRequest = request;
        return request;
    }

    public static Boolean setPushSwitchToggled(SettingsFragment instance, Boolean valid) {
        instance.pushSwitchToggled = valid;
        return valid;
    }

    public static String setSavedPaypalEmail(SettingsFragment instance, String email) {
        instance.savedPaypalEmail = email;
        return email;
    }

    /**
     * Stores the currency list for the listener and task classes. They read it back through
     * getCurrencyList.
     */
    public static List setCurrencies(SettingsFragment instance, List currencies) {
        instance.currencies = currencies;
        return currencies;
    }

    public static Spinner getCurrencySpinner(SettingsFragment instance) {
        return instance.currencySpinner;
    }

    public static String setPendingRequest(SettingsFragment instance, String request) {
        instance.pendingRequest = request;
        return request;
    }

    public static String setRegistrationId(SettingsFragment instance, String regId) {
        instance.registrationId = regId;
        return regId;
    }

    public static List<DatawayCurrencyItem> getCurrencyList(SettingsFragment instance) {
        return instance.currencies;
    }

    public static TextView getStatusText(SettingsFragment instance) {
        return instance.statusText;
    }

    /**
     * Persists the id together with the current app version code.
     */
    public static void storeRegistrationId(SettingsFragment instance, String regId) {
        instance.saveRegistrationId(regId);
    }

    public static TextView getSaveEmailButton(SettingsFragment instance) {
        return instance.saveEmailButton;
    }

    public static String setPendingEmail(SettingsFragment instance, String email) {
        instance.pendingEmail = email;
        return email;
    }

    public static EditText getPaypalEmailInput(SettingsFragment instance) {
        return instance.paypalEmailInput;
    }

    public static String getSavedPaypalEmail(SettingsFragment instance) {
        return instance.savedPaypalEmail;
    }

    public static String getPendingEmail(SettingsFragment instance) {
        return instance.pendingEmail;
    }

    public static FrameLayout getEmailSaveProgressFrame(SettingsFragment instance) {
        return instance.emailSaveProgressFrame;
    }

    public static DatawayAddPaypalEmailRequest getAddPaypalRequest(SettingsFragment instance) {
        return instance.addPaypalRequest;
    }

    /**
     * Sends addPaypalRequest as stored, so setAddPaypalRequest has to be called first.
     */
    public static void triggerPaypalSubmit(SettingsFragment instance) {
        instance.submitPaypalEmail();
    }

    public static BackendProvider getBackendProvider(SettingsFragment instance) {
        return instance.backendProvider;
    }

    public static FrameLayout getPushProgressFrame(SettingsFragment instance) {
        return instance.pushProgressFrame;
    }

    public static PushRegistrar getPushRegistrar(SettingsFragment instance) {
        return instance.pushRegistrar;
    }

    public static String getProjectId(SettingsFragment instance) {
        return instance.projectId;
    }

    public static String getRegistrationId(SettingsFragment instance) {
        return instance.registrationId;
    }

    public static DatawayPushTokenRequest getPushTokenRequest(SettingsFragment instance) {
        return instance.pushTokenRequest;
    }

    /**
     * Sends pushTokenRequest as stored, so setPushTokenRequest has to be called first.
     */
    public static void triggerPushSubmit(SettingsFragment instance) {
        instance.submitPushToken();
    }

    public static FrameLayout getProgressFrame(SettingsFragment instance) {
        return instance.progressFrame;
    }

    public static Boolean isDestroyed(SettingsFragment instance) {
        return instance.destroyed;
    }

    public static Switch getPushSwitch(SettingsFragment instance) {
        return instance.pushSwitch;
    }

    public static Boolean isPushSwitchToggled(SettingsFragment instance) {
        return instance.pushSwitchToggled;
    }

    /**
     * Re-checks the stored registration and may start PushRegistrationTask.
     */
    public static void triggerRefresh(SettingsFragment instance) {
        instance.refreshRegistration();
    }

    public static DatawaySimpleRequest getCurrenciesRequest(SettingsFragment instance) {
        return instance.currenciesRequest;
    }

    /**
     * Runs GetCurrenciesTask with the request stored through setCurrenciesRequest.
     */
    public static void triggerCurrencyLoad(SettingsFragment instance) {
        instance.loadCurrencies();
    }
}
