package unnamed;

import android.content.DialogInterface;

import it.jaldetra.activities.DeliveryAddressActivity;

/**
 * Confirm button of the cancel-sale dialog on the delivery address screen: sends the cancel request.
 */
public class CancelSaleDialogListener implements DialogInterface.OnClickListener {

    final DeliveryAddressActivity activity;

    public CancelSaleDialogListener(DeliveryAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        DeliveryAddressActivity.setPendingAction(activity, "cancelSaleRequestExecute");
        DeliveryAddressActivity.executeCancelSaleRequest(activity);
    }
}
