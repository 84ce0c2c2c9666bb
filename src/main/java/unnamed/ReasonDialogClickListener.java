package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import it.jaldetra.R;
import it.jaldetra.activities.ShipCostActivity;

public class ReasonDialogClickListener implements android.content.DialogInterface.OnClickListener{
    final ShipCostActivity activity;
    final EditText reasonInput;

    public ReasonDialogClickListener(ShipCostActivity activity, EditText reasonInput) {
        this.activity = activity;
        this.reasonInput = reasonInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // An empty reason only marks the field with an error and leaves the dialog open. The
        // request is sent only with a reason.
        String reason = reasonInput.getText().toString();

        if (reason == null || reason.isEmpty()) {
            reasonInput.setError(activity.getString(R.string.error_field_required));
            return;
        }

        // The reason is set on the shared reject request before the task runs.
        ShipCostActivity.getRejectAddressRequest(activity).setReason(reasonInput.getText().toString());
        ShipCostActivity.runRejectAddressTask(activity);
        dialogInterface.dismiss();

    }
}
