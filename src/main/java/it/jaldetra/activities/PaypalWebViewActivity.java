package it.jaldetra.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import it.jaldetra.R;

import unnamed.CrashlyticsHelper;
import unnamed.PaypalChromeClient;
import unnamed.PaypalWebViewClient;

/**
 * Shows the PayPal payment page of a sale in a WebView. PaypalWebViewClient ends it with result
 * 200 on PayPal's close-window page.
 */
public class PaypalWebViewActivity extends ActionBarActivity {

	private WebView wv;
	private ProgressBar pb;

	/**
	 * Static accessor for the loading view the web view clients show while a page loads.
	 */
	public static View getLoadingView(PaypalWebViewActivity activity) {
		return activity.pb;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypal_webview);

		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		setTitle(getResources().getString(R.string.title_paypal_activity));

		pb = (ProgressBar) findViewById(R.id.progressBar);

		CrashlyticsHelper.init(this, "Paypal Payment");

		wv = (WebView) findViewById(R.id.webView1);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new PaypalWebViewClient(PaypalWebViewActivity.this));
		wv.setWebChromeClient(new PaypalChromeClient(PaypalWebViewActivity.this));
		wv.loadUrl(getIntent().getStringExtra("paypal_payment_url"));
	}
}
