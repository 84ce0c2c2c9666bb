package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import it.jaldetra.R;
import it.jaldetra.fragments.SellProductFragment;

public class RemainingCharsWatcher implements TextWatcher {

    final SellProductFragment fragment;

    public RemainingCharsWatcher(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Non usato!
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Non usato!
    }

    /**
     * Counts the detail input itself rather than s, and goes negative past the limit: a limit of
     * 500 with 520 characters gives -20.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // aggiorno l'indicatore dei caratteri rimanenti rispetto al massimo di caratteri possibili
        int remainingChars = SellProductFragment.getDescriptionLimit(fragment) - SellProductFragment.getDetailInput(fragment).getText().length();
        // The count is shown through the remaining-characters label's format string, which must take one integer.
        SellProductFragment.getRemainingCharsLabel(fragment).setText(String.format(fragment.getResources().getString(R.string.text_price_label), remainingChars));

        SellProductFragment.refreshDescription(fragment);
    }

}
