package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import it.jaldetra.fragments.SettingsFragment;

/**
 * Handles the push switch. Unchecking unregisters push, and checking starts a refresh. Both show
 * the push progress frame, which the push token tasks hide when they finish.
 */
class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final CheckPaypalEmailTask owner;

    PushSwitchListener(CheckPaypalEmailTask checkPaypalEmailTask) {

        owner = checkPaypalEmailTask;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        // Update the value we keep in the fragment once the switch was toggled
        SettingsFragment.setPushSwitchToggled(owner.fragment, true);

        // Hide the old status message and show the loading bar
        SettingsFragment.getStatusText(owner.fragment).setVisibility(View.GONE);
        SettingsFragment.getPushProgressFrame(owner.fragment).setVisibility(View.VISIBLE);

        if(!isChecked) {

            owner.fragment.unregisterPush();

        } else {

            SettingsFragment.triggerRefresh(owner.fragment);

        }
    }
}
