/*
 * Keeps the register button's enabled state equal to the terms checkbox: checking the box enables
 * registration, and unchecking it disables registration again.
 */
package unnamed;

import android.widget.CompoundButton;

import it.jaldetra.activities.RegisterActivity;

public class TermsCheckListener implements CompoundButton.OnCheckedChangeListener{
    final RegisterActivity activity;

    public TermsCheckListener(RegisterActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
    boolean isChecked) {
    RegisterActivity.getRegisterButton(activity).setEnabled(isChecked);
    }
}
