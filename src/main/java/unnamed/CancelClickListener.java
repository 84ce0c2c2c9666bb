/*
 * Dialog button handler for the ship cost screen that only dismisses its dialog, whatever button
 * index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import it.jaldetra.activities.ShipCostActivity;

public class CancelClickListener implements android.content.DialogInterface.OnClickListener{
    final ShipCostActivity activity;

    public CancelClickListener(ShipCostActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
