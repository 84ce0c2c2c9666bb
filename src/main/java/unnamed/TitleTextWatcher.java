/*
 * Keeps the sell form's preview in step with its title field. Only onTextChanged of the three
 * TextWatcher callbacks acts, so the fragment's refreshDescription runs on every edit, deletions
 * included.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import it.jaldetra.fragments.SellProductFragment;

public class TitleTextWatcher implements TextWatcher {

    final SellProductFragment fragment;

    public TitleTextWatcher(SellProductFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Left empty: the refresh runs once the change is applied, in onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each change of the title rebuilds the preview text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SellProductFragment.refreshDescription(fragment);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
