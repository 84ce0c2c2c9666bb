/*
 * Formats an amount with the currency's own format mask under the default locale, falling back to
 * a dollar sign and two decimals when a NullPointerException is thrown.
 */
package unnamed;

import api.it.jaldetra.backend.model.DatawayCurrencyItem;

import java.util.Locale;

public class CurrencyFormatter {

    public static String format(double amount, DatawayCurrencyItem currency) {

        String result;

        try {

            result = String.format(Locale.getDefault(),currency.getMask(),amount);

        } catch (NullPointerException ex) {

            // Covers both a null currency and a null mask; e.g. 3.5 becomes "$3.50".
            result = String.format("$%.2f",amount);
        }

        return result;
    }
}
