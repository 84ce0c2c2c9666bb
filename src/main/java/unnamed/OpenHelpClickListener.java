/*
 * Opens the help screen from the help and support fragment. The intent is launched through the
 * fragment, then the host activity's transition is replaced with a fade, which must come right
 * after the start call to apply to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import it.jaldetra.R;
import it.jaldetra.activities.HelpActivity;
import it.jaldetra.fragments.HelpAndSupportFragment;

public class OpenHelpClickListener implements View.OnClickListener{
    final HelpAndSupportFragment fragment;

    public OpenHelpClickListener(HelpAndSupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(fragment.getHostActivity().getApplicationContext(), HelpActivity.class);
        fragment.launchActivity(i);
        fragment.getHostActivity().overridePendingTransition(R.anim.fade, R.anim.fade_out);
    }
}
