package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the popup-message library's popup (see PopupMessageManager): a text bar over an
 * activity's window, or a toast when it has no view.
 */
public class PopupMessage {

    private final Context context;

    private final TextView view;

    PopupMessage(Context context, TextView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Shows the text at once.
     */
    public void setText(String text) {
        if (view == null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the text bar once the configured time has passed; a toast hides itself.
     */
    public void setConfiguration(PopupConfigurationBuilder.PopupConfiguration configuration) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }, configuration.duration);
        }
    }
}
