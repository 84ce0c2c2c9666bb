/*
 * Drives the PayPal permissions WebView. It keeps PayPal pages inside the view, ends the activity
 * with result 300 once a URL reaches the success path, and sends every other URL to an external
 * viewer. A progress bar owned by PermissionsWebViewActivity is shown when a page starts and
 * hidden when it finishes or on success. On the PayPal login-flow page, the stored PayPal e-mail
 * is written into the login form by injected JavaScript.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

import it.jaldetra.activities.PermissionsWebViewActivity;

public class PermissionsWebViewClient extends WebViewClient {
    final PermissionsWebViewActivity activity;

    public PermissionsWebViewClient(PermissionsWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    //the webview controls the redirects
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        // Returning false lets the WebView load the URL itself, and true means this method handled
        // it. Only the external-viewer branch sets true; the success branch still returns false
        // after finish().
        boolean consume = false;

        System.out.println(url);

        // PayPal hosts fall through with consume still false, so the WebView loads them in place.
        if(isPaypalHost(url)){
        }
        else if(url.contains("public/paypal/permission/success")){
            // The success path is matched anywhere in the URL, on any host that is not PayPal's.
            PermissionsWebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
            activity.setResult(300);
            activity.finish();
        }
        else {
            // Any other URL opens in whatever app handles ACTION_VIEW, and the WebView does not
            // load it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            view.getContext().startActivity(browserIntent);
            consume = true;
        }
        return consume;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        PermissionsWebViewActivity.getProgressBar(activity).setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        PermissionsWebViewActivity.getProgressBar(activity).setVisibility(View.GONE);
        super.onPageFinished(view, url);

        // The host check limits the injection to PayPal hosts, and the substring picks out the
        // login-flow page.
        if(isPaypalHost(url) && url.contains("webscr?cmd=_flow&SESSION")){
            // escape the e-mail so it stays inside the JavaScript string literal
            String email = String.valueOf(PermissionsWebViewActivity.getPaypalEmail(activity)).replace("\\", "\\\\").replace("'", "\\'");
            // Backslashes are doubled before quotes are escaped, so the backslash added for a
            // quote is not doubled again: a'b becomes a\'b. KITKAT and later run the script with
            // evaluateJavascript; older versions load it as a javascript: URL.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                view.evaluateJavascript("javascript:document.getElementById('login_email').value = '" + email + "';", null);
            else
                view.loadUrl("javascript:document.getElementById('login_email').value = '" + email + "';");
        }

    }

    private static boolean isPaypalHost(String url) {
        if (url == null) return false;
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        host = host.toLowerCase(Locale.ROOT);
        // The host named by the "paypal.host" setting (unset on devices) is the PayPal stand-in's.
        return host.equals("paypal.com") || host.endsWith(".paypal.com") || host.equals(System.getProperty("paypal.host"));
    }

}
