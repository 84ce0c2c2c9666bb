/*
 * When the error dialog is clicked, closes the Instagram login activity held by the given web view
 * client, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class InstagramErrorDialogListener implements
		DialogInterface.OnClickListener {
	
	final InstagramWebViewClient client;
	
	InstagramErrorDialogListener(InstagramWebViewClient instagramWebViewClient){
		client = instagramWebViewClient;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		client.activity.finish();
	}

}
