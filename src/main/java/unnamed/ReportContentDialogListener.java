/*
 * When the dialog's report button is pressed, builds a report request from the session token, the
 * chat's sale key and the typed reason. It stores the request on the chat activity along with a
 * pending-action name, shows the loading container, then asks the activity to run the request.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import api.it.jaldetra.backend.model.DatawayReportInappropriateContentRequest;

import it.jaldetra.activities.ChatActivity;

/**
 * Report button of the report dialog: sends the reason typed in the dialog for the chat's sale.
 */
public class ReportContentDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;
    final EditText reasonInput;

    public ReportContentDialogListener(ChatActivity activity, EditText reasonInput) {
        this.activity = activity;
        this.reasonInput = reasonInput;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DatawayReportInappropriateContentRequest request = new DatawayReportInappropriateContentRequest();
        request.setAccessToken(activity.session.getAccessToken());
        request.setSaleKey(activity.saleKey);
        // The reason is read at click time; an empty field sends an empty reason.
        request.setReason(reasonInput.getText().toString());
        ChatActivity.setReportRequest(activity, request);
        // executeReportRequestFor takes only the activity, so the stored request and action name
        // must be set before it is called.
        ChatActivity.setPendingAction(activity, "reportInappropriateContentRequestExecute");
        ChatActivity.getLoadingContainer(activity).setVisibility(View.VISIBLE);
        ChatActivity.executeReportRequestFor(activity);
    }
}
