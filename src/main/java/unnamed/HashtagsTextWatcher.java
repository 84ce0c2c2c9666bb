/*
 * Keeps the hashtags field formatted as the user types, and refreshes the product description
 * after each edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import it.jaldetra.fragments.SellProductFragment;

public class HashtagsTextWatcher implements TextWatcher {

    final SellProductFragment fragment;

    public HashtagsTextWatcher(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String formatted;

        // rimuovo il watcher mentre riscrivo il testo, per evitare chiamate ricorsive
        SellProductFragment.getHashtagsInput(fragment).removeTextChangedListener(SellProductFragment.getHashtagsWatcher(fragment));

        // The watcher is detached first because setText would call afterTextChanged again. A null
        // result leaves the text and cursor as typed. Otherwise the formatted text replaces them
        // and the cursor moves to its end.
        formatted = SellProductFragment.formatHashtagsFor(fragment, s.toString());
        if (formatted != null) {
            SellProductFragment.getHashtagsInput(fragment).setText(formatted);
            SellProductFragment.getHashtagsInput(fragment).setSelection(formatted.length());
        }

        SellProductFragment.refreshDescription(fragment);

        // The watcher is re-attached on every path, including when the formatting result is null.
        // It must be the same instance that was removed.
        SellProductFragment.getHashtagsInput(fragment).addTextChangedListener(SellProductFragment.getHashtagsWatcher(fragment));
    }

}
