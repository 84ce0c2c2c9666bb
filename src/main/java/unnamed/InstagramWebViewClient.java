/*
 * Watches the Instagram login WebView's navigation and pulls the OAuth result out of the redirect
 * URL. shouldOverrideUrlLoading takes the redirect base from the "instagram_redirect_url" config
 * value. Other instagram.com pages go to an external viewer, and the "?access_token" redirect is
 * parsed into a UserSession before the activity finishes. The "?error" redirect shows the error
 * dialog. Returning true stops the WebView from loading the URL, and false lets it load. Load
 * errors also show the dialog, and the loading view stays visible while a page loads.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.jaldetra.R;
import it.jaldetra.activities.InstagramLoginWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InstagramWebViewClient extends WebViewClient {
	
	final InstagramLoginWebViewActivity activity;
	
	public InstagramWebViewClient(InstagramLoginWebViewActivity webViewActivity) {
		super();
		activity = webViewActivity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		boolean processed = false;
		String instagramRedirectURL = ConfigLoader.getConfigValue(activity, "instagram_redirect_url");
		String tokenUrl = instagramRedirectURL + "?access_token"; 
	    String errorUrl = instagramRedirectURL + "?error"; 
	    // Only the OAuth authorize and account login pages stay in the WebView; any other URL
	    // containing instagram.com opens through ACTION_VIEW, and this check runs before the
	    // redirect checks.
	    if (url.matches(".*instagram.com.*") && !url.matches("^https?://(api.)?instagram.com/(oauth/authorize|accounts/login/).+"))
	    {
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        activity.startActivity(intent);
	        processed = true;
	    }
	    else if (url.startsWith(tokenUrl)) 
	    {
	    	// Values are taken by position, not by key: for R?access_token=T&u=N&p=P&f=F&l=L the
	    	// split gives six parts, and cutting each part at its first & yields T, N, P, F and L.
	    	String[] urlParts = url.split("=");
	    	String oauthToken = urlParts[1].split("&")[0];
	    	String socialUsername = null;
	    	try {
	    		socialUsername = URLDecoder.decode(urlParts[2].split("&")[0], "UTF-8");		
	    	} catch (UnsupportedEncodingException e) {
	    		
	    	}
            String profilePicture = urlParts[3].split("&")[0];
            String firstName = null;
            String lastName = null;
            // The first name is read when more than four parts exist, the last name when more
            // than five. A last name equal to the first name becomes "".
            if(urlParts.length > 4) {
            	try {
	            	firstName = URLDecoder.decode(urlParts[4].split("&")[0], "UTF-8");
	            	if(urlParts.length > 5)
	            		lastName = URLDecoder.decode(urlParts[5].split("&")[0], "UTF-8");
	    	    	lastName = (firstName.equals(lastName) ? "" : lastName);
            	} catch (UnsupportedEncodingException e) {
            		
            	}
            }
            new UserSession(
            	activity, 
            	oauthToken, 
            	socialUsername, 
            	profilePicture, 
            	firstName, 
            	lastName, 
            	false
            );
            
            activity.finish();
            processed = true;
	    }
	    else if (url.startsWith(errorUrl))
	    {
	    	showErrorDialog();
	        processed = true;
	    }
		return processed;
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    super.onReceivedError(view, errorCode, description, failingUrl);
	    showErrorDialog();
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		InstagramLoginWebViewActivity.getLoadingView(activity).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		InstagramLoginWebViewActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
	}
	
    /**
     * Hides the loading and content views so only the dialog shows; the dialog's button then
     * finishes the activity through InstagramErrorDialogListener.
     */
    private void showErrorDialog()
    {
    	InstagramLoginWebViewActivity.getLoadingView(activity).setVisibility(View.INVISIBLE);
    	InstagramLoginWebViewActivity.getContentView(activity).setVisibility(View.INVISIBLE);
        new TextDialogBuilder(activity)
	      .setTitleRes(R.string.warning)
	      .setMessageRes(R.string.instagram_login_error)
	      .setNeutralButton("Ok", new InstagramErrorDialogListener(this))
	      .show();
    }

}
