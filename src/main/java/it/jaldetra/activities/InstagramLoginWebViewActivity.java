/*
 * Shows the Instagram authorize page in a WebView with JavaScript enabled, after clearing every
 * stored cookie. The page is requested with a configured redirect URL and a token response type.
 * The loading view and the WebView are exposed through static getters, because the WebView client
 * installed here gets only the activity.
 */
package it.jaldetra.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import it.jaldetra.R;

import unnamed.ConfigLoader;
import unnamed.CrashlyticsHelper;
import unnamed.InstagramWebViewClient;
import unnamed.ValueReceiver;

/**
 * Instagram sign-in page; InstagramWebViewClient reads the redirect into a new UserSession.
 */
public class InstagramLoginWebViewActivity extends ActionBarActivity {

	private View loadingView;
	private WebView contentView;

	public static View getLoadingView(InstagramLoginWebViewActivity activity) {
		return activity.loadingView;
	}

	public static View getContentView(InstagramLoginWebViewActivity activity) {
		return activity.contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CrashlyticsHelper.init(this, "Instagram Login");

		setContentView(R.layout.activity_instagram_login);
		loadingView = findViewById(R.id.instagram_loading);
		contentView = (WebView) findViewById(R.id.instagram_webview);

		// A previous Instagram login must not be reused.
		CookieManager.getInstance().removeAllCookies(new ValueReceiver(this));

		contentView.getSettings().setJavaScriptEnabled(true);
		// The client is set before loadUrl so that the very first page load already goes through
		// InstagramWebViewClient.
		contentView.setWebViewClient(new InstagramWebViewClient(this));
		// The configured authorize URL gets two query parameters appended, redirect_uri and
		// response_type=token, so the OAuth answer carries the access token in the redirect
		// instead of a code to exchange.
		contentView.loadUrl(Uri.parse(ConfigLoader.getConfigValue(this, "instagram_authorize_url")).buildUpon()
				.appendQueryParameter("redirect_uri", ConfigLoader.getConfigValue(this, "instagram_redirect_url"))
				.appendQueryParameter("response_type", "token")
				.build().toString());
	}
}
