/*
 * On a dialog click, records cancelSaleRequestExecute as the pending request name. It stores a new
 * cancel request carrying the session token and sale key on the sale detail activity, shows the
 * loading layout and starts the cancel.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import api.it.jaldetra.backend.model.DatawaySaleActionRequest;

import it.jaldetra.activities.SaleDetailActivity;

/**
 * Builds and sends a cancel request for the current sale when the dialog is clicked.
 */
public class SaleDetailCancelSaleDialogListener implements DialogInterface.OnClickListener {

    final SaleDetailActivity activity;

    public SaleDetailCancelSaleDialogListener(SaleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int choice) {
        // The button index is ignored, so this listener acts the same on any button it is attached
        // to.
        SaleDetailActivity.setLastRequestName(activity, "cancelSaleRequestExecute");
        // Each click replaces any earlier request with a new one, which is filled in through the
        // getter so that the stored instance is the one sent.
        SaleDetailActivity.setCancelRequest(activity, new DatawaySaleActionRequest());
        SaleDetailActivity.getCancelRequest(activity).setAccessToken(activity.session.getAccessToken());
        SaleDetailActivity.getCancelRequest(activity).setSaleKey(SaleDetailActivity.getSaleKey(activity));
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        // executeCancelSale takes only the activity, so it relies on the request and name set
        // above.
        SaleDetailActivity.executeCancelSale(activity);
    }
}
