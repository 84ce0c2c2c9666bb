/*
 * Handles clicks on the settings screen by opening the addresses activity. The intent is built
 * from the settings fragment's host activity and started through the fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import it.jaldetra.activities.AddressesActivity;
import it.jaldetra.fragments.SettingsFragment;

public class AddressesClickListener implements View.OnClickListener {

    final SettingsFragment fragment;

    public AddressesClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), AddressesActivity.class);
        fragment.startActivity(intent);
    }

}
