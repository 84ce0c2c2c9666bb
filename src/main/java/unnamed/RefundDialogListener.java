/*
 * Handles a click in a refund confirmation dialog by building a DatawaySaleActionRequest for the
 * current sale and handing it to SaleDetailActivity to send as a refund.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import api.it.jaldetra.backend.model.DatawaySaleActionRequest;

import it.jaldetra.activities.SaleDetailActivity;

public class RefundDialogListener implements DialogInterface.OnClickListener {

    final SaleDetailActivity activity;

    public RefundDialogListener(SaleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        // choice is never read, so every button this listener is set on starts the refund. Each
        // click replaces the stored request with a new one that carries the session's current
        // access token and the sale key, and the loading layout is shown before sending.
        SaleDetailActivity.setLastRequestName(activity, "refundExecute");
        SaleDetailActivity.setRefundRequest(activity, new DatawaySaleActionRequest());
        SaleDetailActivity.getRefundRequest(activity).setAccessToken(activity.session.getAccessToken());
        SaleDetailActivity.getRefundRequest(activity).setSaleKey(SaleDetailActivity.getSaleKey(activity));
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        SaleDetailActivity.executeRefund(activity);
    }
}
