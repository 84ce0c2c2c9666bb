package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the popup-message library MessageUtils calls (not to be had here), with
 * PopupMessage and PopupConfigurationBuilder. On an activity the popup is a text bar laid over the
 * bottom of its window; on any other context it is a toast.
 */
public class PopupMessageManager {

    private final Context context;

    private PopupMessageManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a manager that shows popups on the given context.
     */
    public static PopupMessageManager with(Context context) {
        return new PopupMessageManager(context);
    }

    /**
     * Returns a popup shown in the view with the given id. On an activity that view is added over
     * its window the first time, so it stays when the activity sets its content afterwards.
     */
    public PopupMessage create(int containerId) {
        if (!(context instanceof Activity)) {
            return new PopupMessage(context, null);
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        TextView view = (TextView) decor.findViewById(containerId);
        if (view == null) {
            float density = context.getResources().getDisplayMetrics().density;
            view = new TextView(context);
            view.setId(containerId);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(0xDD333333);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
            view.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (48 * density);
            decor.addView(view, params);
        }
        return new PopupMessage(context, view);
    }
}
