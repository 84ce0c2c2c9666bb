/*
 * On click, opens the URL from the app_privacy_url string resource with an ACTION_VIEW intent
 * launched through the help fragment.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.jaldetra.R;
import it.jaldetra.fragments.HelpAndSupportFragment;

/**
 * Opens the privacy policy page in the browser.
 */
public class OpenPrivacyPolicyClickListener implements View.OnClickListener {
    final HelpAndSupportFragment fragment;

    public OpenPrivacyPolicyClickListener(HelpAndSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The address comes from resources, so editing it needs no code change; any app handling
        // ACTION_VIEW for it may open it.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.app_privacy_url)));
        fragment.launchActivity(i);
    }
}
