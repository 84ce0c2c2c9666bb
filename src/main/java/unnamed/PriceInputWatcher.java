package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import it.jaldetra.fragments.SellProductFragment;

public class PriceInputWatcher implements TextWatcher {

    final SellProductFragment fragment;

    public PriceInputWatcher(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // NON USATO!!!
    }

    @Override
    public void afterTextChanged(Editable s) {
        // NON USATO!!!
    }

    /**
     * Only digits are kept and read as minor units: "1234" with 2 decimals becomes 12.34. Empty or
     * unparseable text gives 0.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        double price = 0;
        String raw = s.toString().replaceAll("[^\\d]+", "");

        if (raw.length() > 0) {

            // When characters were only removed and the text now ends in a non-digit, one more
            // digit is dropped, so deleting formatting still shortens the amount. Text set again
            // whole (a currency change) replaces characters and keeps its digits.
            if (before > 0 && count == 0 && s.toString().matches(".*[^\\d]$")) {
                raw = raw.substring(0, raw.length() - 1);
            } else if (raw.length() > 15) {
                // At most 15 digits are kept, only when the deletion branch did not run.
                raw = raw.substring(0, 15);
            }

            try {
                price = Double.parseDouble(raw) / Math.pow(10, SellProductFragment.getSelectedCurrency(fragment).getDecimals().intValue());
            } catch (Exception ignored) {

            }

        }

        // Detached while rewriting, since setText would otherwise call this watcher again.
        SellProductFragment.getPriceInput(fragment).removeTextChangedListener(SellProductFragment.getPriceWatcher(fragment));
        SellProductFragment.getPriceInput(fragment).setText(CurrencyFormatter.format(price, SellProductFragment.getSelectedCurrency(fragment)));
        SellProductFragment.getPriceInput(fragment).setSelection(SellProductFragment.getPriceInput(fragment).getText().length());
        SellProductFragment.getPriceInput(fragment).addTextChangedListener(SellProductFragment.getPriceWatcher(fragment));

        SellProductFragment.refreshDescription(fragment);
    }

}
