/*
 * On click, opens the URL from the app_information_url string resource with an ACTION_VIEW intent
 * launched through the help fragment.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import it.jaldetra.R;
import it.jaldetra.fragments.HelpAndSupportFragment;

/**
 * Opens the information page (terms of service) in the browser.
 */
public class OpenInformationPageClickListener implements View.OnClickListener {
    final HelpAndSupportFragment fragment;

    public OpenInformationPageClickListener(HelpAndSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The address comes from resources, so changing it needs no code change; any app that
        // handles ACTION_VIEW for the URI may open it.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.app_information_url)));
        fragment.launchActivity(i);
    }
}
