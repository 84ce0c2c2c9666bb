/*
 * Reacts to a new currency choice on the sell form by re-applying the current price text and then
 * rebuilding the product description.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import it.jaldetra.fragments.SellProductFragment;

public class CurrencySpinnerListener implements AdapterView.OnItemSelectedListener {

    final SellProductFragment fragment;

    public CurrencySpinnerListener(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Setting the price text to its own value notifies the price input's text watchers, so the
        // price is processed again under the new currency.
        SellProductFragment.getPriceInput(fragment).setText(SellProductFragment.getPriceInput(fragment).getText());
        SellProductFragment.refreshDescription(fragment);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
