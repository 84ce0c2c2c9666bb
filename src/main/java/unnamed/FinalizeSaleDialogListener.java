/*
 * On a click it records the finalize as the sale screen's last request and stores a new request
 * holding the session's access token and the sale key. It then shows the loading layout and asks
 * the screen to run the finalize.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import api.it.jaldetra.backend.model.DatawaySaleActionRequest;

import it.jaldetra.activities.SaleDetailActivity;

/**
 * Builds and sends a finalize request for the current sale when the dialog is clicked.
 */
public class FinalizeSaleDialogListener implements DialogInterface.OnClickListener {

    final SaleDetailActivity activity;

    public FinalizeSaleDialogListener(SaleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The choice argument is never checked, so any dialog button this listener is attached to
     * starts the finalize.
     */
    @Override
    public void onClick(DialogInterface dialog, int choice) {
        SaleDetailActivity.setLastRequestName(activity, "finalizeSaleRequestExecute");
        DatawaySaleActionRequest request = new DatawaySaleActionRequest();
        request.setAccessToken(activity.session.getAccessToken());
        request.setSaleKey(SaleDetailActivity.getSaleKey(activity));
        SaleDetailActivity.setFinalizeRequest(activity, request);
        // The layout becomes visible before the call starts, so it covers the screen while the
        // request runs.
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        SaleDetailActivity.executeFinalizeSale(activity);
    }
}
