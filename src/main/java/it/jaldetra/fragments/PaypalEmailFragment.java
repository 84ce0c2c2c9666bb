/*
 * Lets the user set a PayPal email and currency. onCreateView wires up the views, the reload
 * handler and the submit listener, then calls loadCurrentEmail, which shows the progress frame and
 * starts CurrenciesLoadTask with the access token. Helper classes read and write this fragment's
 * views and state through the static accessors. A save request stored with setRequest is sent by
 * saveEmail through PaypalEmailSaveTask. reloadRequest retries whichever step applies: the
 * currency load while no request is stored, otherwise the save.
 */
package it.jaldetra.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import api.it.jaldetra.backend.model.DatawayAddPaypalEmailRequest;
import api.it.jaldetra.backend.model.DatawayCurrencyItem;
import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.R;

import java.util.List;

import unnamed.PaypalEmailReloadHandler;
import unnamed.PaypalEmailSubmitClickListener;
import unnamed.PaypalEmailSaveTask;
import unnamed.CurrenciesLoadTask;
import unnamed.CrashlyticsHelper;
import unnamed.LoadingFooter;
import unnamed.BackendProvider;
import unnamed.UserSession;

public class PaypalEmailFragment extends Fragment {
	private BackendProvider backendProvider;
	public UserSession session;
	public LoadingFooter loadingFooter;
	
	private EditText emailField;
	private Spinner currencySpinner;
	private FrameLayout progressFrame;
	private Button submitButton;
	
	private int containerId;
	
	private String email;
	private List<DatawayCurrencyItem> currencies;
	
	/**
	 * Null until setRequest is called; reloadRequest uses that null to choose between reloading
	 * currencies and resubmitting.
	 */
	private DatawayAddPaypalEmailRequest request;
	/**
	 * Stays null until setPreferences is called; this class never loads it itself.
	 */
	private SharedPreferences preferences;	
	
	private Boolean saving = false;
	
	private boolean paused = false;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup)inflater.inflate ( R.layout.fragment_paypal_email_setup, container, false );
        // The container's id is kept for other classes through getContainerId; this needs a
        // non-null container.
        containerId = container.getId();
        
        session = new UserSession( getActivity().getApplicationContext() );
        backendProvider = new BackendProvider ( getActivity().getApplicationContext() );
        CrashlyticsHelper.init ( getActivity().getApplicationContext(), "Paypal Email Setup" );
        
        progressFrame = (FrameLayout)root.findViewById ( R.id.fragmentProgressFrame );
        // Hidden at first; loadCurrentEmail, called at the end of this method, shows it again.
        progressFrame.setVisibility ( View.GONE );
        
        // loadingFooter holds a PaypalEmailReloadHandler, typed as LoadingFooter.
        loadingFooter = new PaypalEmailReloadHandler ( this, (RelativeLayout)root.findViewById ( R.id.paypalMainLayout ) );
        
        emailField = (EditText)root.findViewById ( R.id.etPaypalEmail );
        currencySpinner = (Spinner)root.findViewById ( R.id.spPaypalCurrency );
        
        submitButton = (Button)root.findViewById ( R.id.btnPaypalOk );
        
        submitButton.setOnClickListener( new PaypalEmailSubmitClickListener ( this ) );
        
        // Runs only after every view is looked up, because loadCurrentEmail uses progressFrame
        // straight away.
        loadCurrentEmail();
        
        return root;
    }
	
	@Override
	public void onStop() {
		// isPaused reports true from onStop until the next onStart.
		paused = true;
		super.onStop();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		paused = false;
	}
	
	public boolean isValidEmail(CharSequence target) {
		// The local part allows letters, digits, dot, underscore, hyphen and plus. The domain is
		// one label followed by one to four dot-suffixes of 2 or more characters each. A final
		// suffix of 1 character fails, as do five suffixes. A null target throws.
		String emailPattern = "^[a-zA-Z0-9\\.\\_\\-\\+]+@[a-zA-Z0-9\\_\\-]+(\\.[a-zA-Z0-9\\_\\-]{2,}){1,4}$";
		return target.toString().matches(emailPattern);
	}
	
	private void saveEmail() {
		// The request must already be stored through setRequest; this method does not build one.
		new PaypalEmailSaveTask ( this ).execute( request );
	}
	
	public void reloadRequest() {
		// Resubmits the stored save request unchanged; with none yet, the currency load failed.
		if (request == null) loadCurrentEmail(); else saveEmail();
	}
	
	private void loadCurrentEmail() {
		// setup progress bar
		progressFrame.setVisibility ( View.VISIBLE );
		
		// loading paypal data
		DatawaySimpleRequest currenciesRequest = new DatawaySimpleRequest();
		// The currencies request carries only the access token from the session created in
		// onCreateView.
		currenciesRequest.setAccessToken( session.getAccessToken() );
		
		new CurrenciesLoadTask( this ).execute( currenciesRequest );
	}
	
	public static boolean isPaused(PaypalEmailFragment instance) {
		return instance.paused;
	}
	
	public static BackendProvider getBackendProvider(PaypalEmailFragment instance) {
		return instance.backendProvider;
	}
	
	public static Spinner getCurrencySpinner(PaypalEmailFragment instance) {
		return instance.currencySpinner;
	}
	
	public static Button getSubmitButton(PaypalEmailFragment instance) {
		return instance.submitButton;
	}
	
	public static EditText getEmailField(PaypalEmailFragment instance) {
		return instance.emailField;
	}
	
	public static FrameLayout getProgressFrame(PaypalEmailFragment instance) {
		return instance.progressFrame;
	}
	
	public static DatawayAddPaypalEmailRequest getRequest(PaypalEmailFragment instance) {
		return instance.request;
	}
	
	public static DatawayAddPaypalEmailRequest setRequest(PaypalEmailFragment instance, DatawayAddPaypalEmailRequest value) {
		instance.request = value;
		return value;
	}
	
	public static SharedPreferences getPreferences(PaypalEmailFragment instance) {
		return instance.preferences;
	}
	
	public static SharedPreferences setPreferences(PaypalEmailFragment instance, SharedPreferences value) {
		instance.preferences = value;
		return value;
	}
	
	public static int getContainerId(PaypalEmailFragment instance) {
		return instance.containerId;
	}
	
	public static List<DatawayCurrencyItem> getCurrencies(PaypalEmailFragment instance) {
		return instance.currencies;
	}
	
	/**
	 * The raw List parameter stores any list without a type check; getCurrencies returns it typed
	 * as DatawayCurrencyItem entries.
	 */
	public static List setCurrencies(PaypalEmailFragment instance, List value) {
		instance.currencies = value;
		return value;
	}
	
	public static String setEmail(PaypalEmailFragment instance, String value) {
		instance.email = value;
		return value;
	}
	
	public static String getEmail(PaypalEmailFragment instance) {
		return instance.email;
	}
	
	/**
	 * saving, email and preferences are written only through these static setters, and this class
	 * never reads saving itself.
	 */
	public static Boolean setSaving(PaypalEmailFragment instance, Boolean value) {
		instance.saving = value;
		return value;
	}
	
	public static Boolean isSaving(PaypalEmailFragment instance) {
		return instance.saving;
	}
	
	/**
	 * Submits the stored save request.
	 */
	public static void saveEmail(PaypalEmailFragment instance) {
		instance.saveEmail();
	}
}
