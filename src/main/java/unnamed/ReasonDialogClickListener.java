/*
 * Checks the reject reason typed in a dialog; when one is present it stores it on the ship cost
 * activity's reject request, starts the reject task and closes the dialog. Empty input sets a
 * required-field error on the input and returns early, leaving the dialog open.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import it.jaldetra.R;
import it.jaldetra.activities.ShipCostActivity;

public class ReasonDialogClickListener implements View.OnClickListener{
    final ShipCostActivity activity;
    final EditText reasonInput;
    final DialogInterface dialogInterface;

    public ReasonDialogClickListener(ShipCostActivity activity, EditText reasonInput, DialogInterface dialogInterface) {
        this.activity = activity;
        this.reasonInput = reasonInput;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public void onClick(View view) {
        String reason = reasonInput.getText().toString();

        // Only zero-length text is refused; a reason of spaces alone passes.
        if (reason == null || reason.isEmpty()) {
            reasonInput.setError(activity.getString(R.string.error_field_required));
            return;
        }

        ShipCostActivity.getRejectAddressRequest(activity).setReason(reasonInput.getText().toString());
        ShipCostActivity.runRejectAddressTask(activity);
        // Dismissal comes after the task is started, and never on the error path above.
        dialogInterface.dismiss();

    }
}
