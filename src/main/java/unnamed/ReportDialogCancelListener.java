package unnamed;

import android.content.DialogInterface;

import it.jaldetra.activities.SaleDetailActivity;

/**
 * Negative button of the report dialog: closes the dialog without reporting.
 */
public class ReportDialogCancelListener implements DialogInterface.OnClickListener {

    final SaleDetailActivity activity;

    public ReportDialogCancelListener(SaleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int choice) {
        dialog.cancel();
    }
}
