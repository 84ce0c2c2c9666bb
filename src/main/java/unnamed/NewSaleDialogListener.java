/*
 * Handles a click in a sale confirmation dialog by building a DatawaySaleActionRequest for the
 * current sale and handing it to SaleDetailActivity to send.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import api.it.jaldetra.backend.model.DatawaySaleActionRequest;

import it.jaldetra.activities.SaleDetailActivity;

public class NewSaleDialogListener implements DialogInterface.OnClickListener {

    final SaleDetailActivity activity;

    public NewSaleDialogListener(SaleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        // choice is never read, so every button this listener is set on starts the same request.
        // Each click replaces the stored request with a new one that carries the session's current
        // access token and the sale key, and the loading layout is shown before sending.
        SaleDetailActivity.setLastRequestName(activity, "newSaleRequestExecute");
        SaleDetailActivity.setNewSaleRequest(activity, new DatawaySaleActionRequest());
        SaleDetailActivity.getNewSaleRequest(activity).setAccessToken(activity.session.getAccessToken());
        SaleDetailActivity.getNewSaleRequest(activity).setSaleKey(SaleDetailActivity.getSaleKey(activity));
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        SaleDetailActivity.executeNewSale(activity);
    }
}
