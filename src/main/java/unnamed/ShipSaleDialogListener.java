/*
 * On a click of any dialog button (choice is not read), builds a sale action request from the
 * session's access token and the activity's sale key. It stores the request on the
 * SaleDetailActivity, shows the loading layout and starts the ship call.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import api.it.jaldetra.backend.model.DatawaySaleActionRequest;

import it.jaldetra.activities.SaleDetailActivity;

/**
 * Builds and sends a ship request for the current sale when the dialog is clicked.
 */
public class ShipSaleDialogListener implements DialogInterface.OnClickListener {

    final SaleDetailActivity activity;

    public ShipSaleDialogListener(SaleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        SaleDetailActivity.setLastRequestName(activity, "shipSaleRequestExecute");
        DatawaySaleActionRequest request = new DatawaySaleActionRequest();
        request.setAccessToken(activity.session.getAccessToken());
        request.setSaleKey(SaleDetailActivity.getSaleKey(activity));
        // Stored before executeShipSale, which is given only the activity and so must find the
        // request there.
        SaleDetailActivity.setShipRequest(activity, request);
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        SaleDetailActivity.executeShipSale(activity);
    }
}
