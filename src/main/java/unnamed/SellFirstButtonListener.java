/*
 * Handles the timeline button for selling a first product. It records the choice in preferences,
 * then asks the home activity to open the sell screen.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import it.jaldetra.activities.HomeActivity;
import it.jaldetra.fragments.SellFirstProductFragment;

public class SellFirstButtonListener implements View.OnClickListener {

    final SellFirstProductFragment fragment;

    public SellFirstButtonListener(SellFirstProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // click sul pulsante "Vendi il primo prodotto" dalla timeline
        SharedPreferences preferences = SellFirstProductFragment.getPreferences(fragment);
        SharedPreferences.Editor editor = preferences.edit();
        // The flag is written before the sell screen opens. The cast below requires the fragment
        // to be hosted by HomeActivity.
        editor.putBoolean("it.jaldetra.timeline.sell_first_product", true);
        editor.apply();
        ((HomeActivity) fragment.getActivity()).openSellProduct();
    }

}
