/*
 * Confirm button handler for the ship cost dialog. It reads the parsed cost from the activity,
 * stores it on the activity's accept-address request, then starts the accept task through the
 * activity.
 */
package unnamed;

import android.content.DialogInterface;

import it.jaldetra.activities.ShipCostActivity;

public class ShipCostConfirmListener implements android.content.DialogInterface.OnClickListener{
    final ShipCostActivity activity;

    public ShipCostConfirmListener(ShipCostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        double cost = ShipCostActivity.getParsedShipCost(activity);

        ShipCostActivity.getAcceptAddressRequest(activity).setShipCost(cost);
        ShipCostActivity.runAcceptAddressTask(activity);
    }
}
