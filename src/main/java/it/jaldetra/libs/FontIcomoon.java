/*
 * A TextView that draws its text in the icomoon.ttf font from the app's assets, applied by each of
 * its three constructors. setTextRes sets the text from a string resource.
 */
package it.jaldetra.libs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontIcomoon extends TextView {

    public FontIcomoon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    public FontIcomoon(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public FontIcomoon(Context context) {
        super(context);
        applyTypeface();
    }

    /**
     * Builds a new Typeface from the asset each time a view is created.
     */
    private void applyTypeface()
    {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "icomoon.ttf");
        setTypeface(tf);
    }

    public void setTextRes(int resource)
    {
        setText(getContext().getString(resource));
    }
}
