package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.jaldetra.activities.PaypalWebViewActivity;

import java.util.Locale;

public class PaypalWebViewClient extends WebViewClient {

	final PaypalWebViewActivity activity;

	public PaypalWebViewClient(PaypalWebViewActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * PayPal payment pages stay in the WebView. Any other URL goes to an external app, and
	 * returning true stops the WebView from loading it.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean processed = false;
		System.out.println(url);
		Uri uri = Uri.parse(url);
		String path = uri.getPath() == null ? "" : uri.getPath();
		boolean paypalHost = isPaypalHost(uri.getHost());
		if (paypalHost
				&& (path.startsWith("/webapps/adaptivepayment/flow")
				|| path.startsWith("/webapps/adaptivepayment/processLogin")
				|| path.contains("/cgi-bin/webscr"))) {
			// The closewindow path ends the flow: result code 200 goes back to the caller and the
			// activity closes.
			if (path.startsWith("/webapps/adaptivepayment/flow/closewindow")) {
				PaypalWebViewActivity.getLoadingView(activity).setVisibility(View.GONE);
				activity.setResult(200);
				activity.finish();
			} else {
				processed = false;
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			view.getContext().startActivity(intent);
			processed = true;
		}
		return processed;
	}

	/**
	 * Accepts only paypal.com and its subdomains, ignoring case. "notpaypal.com" fails because the
	 * suffix check needs the dot. A null host gives false. The host named by the "paypal.host"
	 * setting (a system property, unset on devices) passes too: the PayPal stand-in's, in tests.
	 */
	private static boolean isPaypalHost(String host) {
		if (host == null) {
			return false;
		}
		String lower = host.toLowerCase(Locale.US);
		return lower.equals("paypal.com") || lower.endsWith(".paypal.com") || lower.equals(System.getProperty("paypal.host"));
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		PaypalWebViewActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		PaypalWebViewActivity.getLoadingView(activity).setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}

}
