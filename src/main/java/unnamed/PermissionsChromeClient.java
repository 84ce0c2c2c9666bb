/*
 * WebChromeClient for PermissionsWebViewActivity that passes console messages to the default
 * handling and answers every new-window request with true.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Message;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import it.jaldetra.activities.PermissionsWebViewActivity;

public class PermissionsChromeClient extends WebChromeClient {
    final PermissionsWebViewActivity activity;

    public PermissionsChromeClient(PermissionsWebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        // Returns true for every request, whatever dialog and userGesture hold, without creating a
        // WebView or sending resultMsg.
        return true;
    }

}
