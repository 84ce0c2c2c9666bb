/*
 * Closes the dialog whose button was clicked and does nothing more.
 */
package unnamed;

import android.content.DialogInterface;

import it.jaldetra.activities.ChatActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    public DismissDialogListener(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * The button index is ignored, so this listener behaves the same on any of the dialog's
     * buttons.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
