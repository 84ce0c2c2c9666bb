/*
 * When the dialog is confirmed, records the pending request name and builds a report request from
 * the session token, the sale key and the typed reason. It stores the request on the sale detail
 * activity, shows the loading layout and triggers the report. All of this state goes through
 * static accessors on SaleDetailActivity.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import api.it.jaldetra.backend.model.DatawayReportInappropriateContentRequest;

import it.jaldetra.activities.SaleDetailActivity;

/**
 * Builds and sends a report of the current sale, with the reason typed in the dialog, when the
 * dialog is confirmed.
 */
public class ReportDialogListener implements DialogInterface.OnClickListener {

    final SaleDetailActivity activity;
    final EditText reasonInput;

    public ReportDialogListener(SaleDetailActivity activity, EditText reasonInput) {
        super();
        this.activity = activity;
        this.reasonInput = reasonInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        // executeReport takes only the activity, so this name and the request stored below must
        // both be set before it runs.
        SaleDetailActivity.setLastRequestName(activity, "reportInappropriateContentRequestExecute");
        DatawayReportInappropriateContentRequest request = new DatawayReportInappropriateContentRequest();
        request.setAccessToken(activity.session.getAccessToken());
        request.setSaleKey(SaleDetailActivity.getSaleKey(activity));
        // The reason is read when the button is clicked; an empty field sends an empty reason.
        request.setReason(reasonInput.getText().toString());
        SaleDetailActivity.setReportRequest(activity, request);
        // The loading layout is shown before the request starts, so it covers the screen while the
        // report is in flight.
        SaleDetailActivity.getLoadingLayout(activity).setVisibility(View.VISIBLE);
        SaleDetailActivity.executeReport(activity);
    }
}
