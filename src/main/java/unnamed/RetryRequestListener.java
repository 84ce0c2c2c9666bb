/*
 * Handles the retry button of RefundTask's error alert by issuing a permission URL request
 * instead. It records the request name, builds a new request with the session token, shows the
 * loading layout and has the sale detail activity run it. The task's activity field is
 * package-private, so this class must stay in RefundTask's package.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import api.it.jaldetra.backend.model.DatawaySimpleRequest;

import it.jaldetra.activities.SaleDetailActivity;

class RetryRequestListener implements DialogInterface.OnClickListener{
    final RefundTask task;

    RetryRequestListener(RefundTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SaleDetailActivity.setLastRequestName(task.activity, "requestPermissionsUrlExecute");
        SaleDetailActivity.setPermissionUrlRequest(task.activity, new DatawaySimpleRequest());
        SaleDetailActivity.getPermissionUrlRequest(task.activity)
                .setAccessToken(task.activity.session.getAccessToken());
        SaleDetailActivity.getLoadingLayout(task.activity).setVisibility(View.VISIBLE);
        SaleDetailActivity.executePermissionUrlRequest(task.activity);
    }
}
