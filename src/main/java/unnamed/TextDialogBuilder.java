/*
 * AlertDialog.Builder that turns title and message resource ids into strings through the context
 * it was built with. The int overrides forward to setMessageRes and setTitleRes, which call the
 * CharSequence overloads, so there is no loop, and both return this typed as TextDialogBuilder for
 * chaining.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class TextDialogBuilder extends AlertDialog.Builder {

    protected Context context;

    public TextDialogBuilder(Context context) {

        super(context);
        this.context = context;
    }

    @Override
    public AlertDialog.Builder setMessage(int message) {

        return setMessageRes(message);
    }

    public TextDialogBuilder setMessageRes(int resId) {

        // The resolved String calls the CharSequence overload, not the int override above.
        setMessage(context.getString(resId));
        return this;
    }

    @Override
    public AlertDialog.Builder setTitle(int title) {

        return setTitleRes(title);
    }

    public TextDialogBuilder setTitleRes(int resId) {

        setTitle(context.getString(resId));
        return this;
    }
}
