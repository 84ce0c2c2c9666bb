/*
 * Keeps the sell form's description up to date with the condition spinner by calling
 * SellProductFragment.refreshDescription on the fragment each time an item is selected.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import it.jaldetra.fragments.SellProductFragment;

public class ConditionSpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * The form whose description is rebuilt on each selection.
     */
    final SellProductFragment fragment;

    public ConditionSpinnerListener(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any new selection rebuilds the description; losing the selection changes nothing.
        SellProductFragment.refreshDescription(fragment);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
