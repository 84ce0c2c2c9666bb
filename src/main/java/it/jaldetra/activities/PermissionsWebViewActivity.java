/*
 * Shows a PayPal permission page in a WebView whose page callbacks go to PermissionsWebViewClient
 * and PermissionsChromeClient, each built with this activity. onCreate reads the page URL and an
 * email from the intent extras, hides the progress bar and starts loading the page. The two static
 * accessors let code that holds the activity reach that bar and that email. Leaving with the back
 * key or the toolbar home button sets result code 400 before the activity closes.
 */
package it.jaldetra.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import it.jaldetra.R;

import unnamed.CrashlyticsHelper;
import unnamed.PermissionsChromeClient;
import unnamed.PermissionsWebViewClient;

/**
 * Classe Activity per la visualizzazione nella WebView della pagina dei
 * permessi di associazione dell'app ad un account Paypal
 */
public class PermissionsWebViewActivity extends ActionBarActivity {

	private WebView wv;
	private ProgressBar pb;
	private Toolbar toolbar;
	/**
	 * Taken from the paypal_permission_email extra; it is null if the intent lacks that extra.
	 */
	private String paypalEmail;

	public static ProgressBar getProgressBar(PermissionsWebViewActivity activity) {
		return activity.pb;
	}

	public static String getPaypalEmail(PermissionsWebViewActivity activity) {
		return activity.paypalEmail;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String permissionUrl = getIntent().getStringExtra("paypal_permission_url");
		paypalEmail = getIntent().getStringExtra("paypal_permission_email");

		setContentView(R.layout.activity_permissions_webview);

		toolbar = (Toolbar) findViewById(R.id.product_detail_toolbar);
		setSupportActionBar(toolbar);
		// Enable home button
		getSupportActionBar().setHomeButtonEnabled(true);
		// show back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle(getResources().getString(R.string.title_paypal_permission_activity));

		pb = (ProgressBar) findViewById(R.id.progressBar);
		// Starts hidden; code outside this class can reach it through getProgressBar.
		pb.setVisibility(View.GONE);

		CrashlyticsHelper.init(this, "Paypal Permission");

		wv = (WebView) findViewById(R.id.webView1);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
		// JavaScript, automatic window opening and multiple windows are all enabled, so a page
		// asking for a new window reaches the chrome client set below.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setSupportMultipleWindows(true);
		wv.getSettings().setUseWideViewPort(true);
		wv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.setScrollbarFadingEnabled(false);
		// With the wide viewport on, a scale of 1 percent opens the page zoomed out as far as the
		// WebView allows, and the built-in zoom controls let the user zoom back in.
		wv.setInitialScale(1);
		wv.getSettings().setBuiltInZoomControls(true);

		wv.setWebViewClient(new PermissionsWebViewClient(PermissionsWebViewActivity.this));
		wv.setWebChromeClient(new PermissionsChromeClient(PermissionsWebViewActivity.this));
		wv.loadUrl(permissionUrl);
	}

	@Override
	public void onBackPressed() {
		// Rispondi con un Cancel Result code
		setResult(400);
		// The 400 result is set before super so it is already in place when the activity finishes,
		// the same code the home button sends.
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
			// Pressed back button
			case android.R.id.home:

				// Rispondi con un Cancel Result code
				setResult(400);
				finish();
				overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);

				result = true;

				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

}
