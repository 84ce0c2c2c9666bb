/*
 * Forwards the Boolean that a WebView ValueCallback delivers to onValue, which as shown ignores
 * it; the Instagram login activity is kept in a field.
 */
package unnamed;

import android.webkit.ValueCallback;

import it.jaldetra.activities.InstagramLoginWebViewActivity;

public class ValueReceiver implements ValueCallback<Boolean> {
	
	final InstagramLoginWebViewActivity activity;
	
	public ValueReceiver (InstagramLoginWebViewActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceiveValue(Boolean value) {
		onValue(value);
	}
	
	public void onValue(Boolean value) {}

}
