/*
 * Shows a text popup in the ll_sketch_id_container view using a default configuration; calls are
 * serialized on the class.
 */
package unnamed;

import android.content.Context;

import it.jaldetra.R;

public class MessageUtils {

    public static synchronized void showMessage(Context context, String message) {
        PopupMessage popup = PopupMessageManager.with(context).create(R.id.ll_sketch_id_container);
        popup.setText(message);
        popup.setConfiguration(new PopupConfigurationBuilder().build());
    }
}
