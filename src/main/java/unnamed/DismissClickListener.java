/*
 * Dialog button handler that closes the dialog it is bound to, whatever button index is passed; it
 * holds the ship cost activity.
 */
package unnamed;

import android.content.DialogInterface;

import it.jaldetra.activities.ShipCostActivity;

public class DismissClickListener implements android.content.DialogInterface.OnClickListener {
    final ShipCostActivity activity;

    public DismissClickListener(ShipCostActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
