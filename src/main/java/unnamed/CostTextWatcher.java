/*
 * Reformats the ship cost field as a currency amount on every edit. onTextChanged strips all
 * non-digits and treats the digits as minor units of the sale's currency. It then writes back the
 * formatted value and puts the cursor at the end. The watcher removes itself from the field before
 * setText and adds itself back afterwards, because setText would otherwise fire onTextChanged
 * again and recurse.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import it.jaldetra.activities.ShipCostActivity;

public class CostTextWatcher implements TextWatcher {

    final ShipCostActivity activity;

    public CostTextWatcher(ShipCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Example: the digits "1234" with a currency of 2 decimals become 1234 / 10^2 = 12.34.
        String amountString = charSequence.toString().replaceAll("[^\\d]+","");

        // Stays 0.0 when the field holds no digits, so clearing the field shows a formatted zero.
        double amount = 0.0;

        if(amountString.length() > 0) {
            // When characters were removed and the text ends in a non-digit, stripping alone would
            // give back the same digits, so the last digit is dropped instead: "1234" becomes
            // "123", which is 1.23.
            if(before > 0 && charSequence.toString().matches(".*[^\\d]$")){
                //we are deleting, or anyway the text is formatted as amount
                //so we remove just the last char
                amountString = amountString.substring(0, amountString.length() - 1);
            }else{
                // Keeps only the first 15 digits, which stay within the range of integers a double
                // holds exactly.
                if(amountString.length() > 15){
                    amountString = amountString.substring(0,15);
                }
            }

            // The catch takes any Exception, so a missing currency or decimals value also leaves
            // amount at 0.0.
            try {
                //the digits are in minor units of the currency
                amount = Double.parseDouble(amountString) / Math.pow(10.0, ShipCostActivity.getSaleDetail(activity).getCurrency().getDecimals().intValue());
            } catch (Exception e) {
                //alla peggio amount resta 0
            }
        }

        ShipCostActivity.getShipCostInput(activity).removeTextChangedListener(ShipCostActivity.getShipCostWatcher(activity));
        ShipCostActivity.getShipCostInput(activity).setText(CurrencyFormatter.format(amount, ShipCostActivity.getSaleDetail(activity).getCurrency()));

        // The cursor goes to the end so the next digit typed is appended.
        ShipCostActivity.getShipCostInput(activity).setSelection(ShipCostActivity.getShipCostInput(activity).getText().length());

        ShipCostActivity.getShipCostInput(activity).addTextChangedListener(ShipCostActivity.getShipCostWatcher(activity));

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
