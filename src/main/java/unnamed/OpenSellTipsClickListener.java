/*
 * On click, starts HelpSellActivity through the help fragment's launchActivity, with no extras on
 * the intent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import it.jaldetra.activities.HelpSellActivity;
import it.jaldetra.fragments.HelpAndSupportFragment;

/**
 * Opens the sell tips, with their example sale code.
 */
public class OpenSellTipsClickListener implements View.OnClickListener {
    final HelpAndSupportFragment fragment;

    public OpenSellTipsClickListener(HelpAndSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The host activity's application context is used here only to resolve the target class.
        Intent i = new Intent(fragment.getHostActivity().getApplicationContext(), HelpSellActivity.class);
        fragment.launchActivity(i);
    }
}
