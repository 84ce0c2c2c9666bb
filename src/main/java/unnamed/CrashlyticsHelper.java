package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Sets up crash reporting, then shows the screen name as a message.
 */
public class CrashlyticsHelper {

    public static void init(Context context, String screenName) {

        // Crashlytics is started through Fabric before MessageUtils.showMessage is called.
        Fabric.with(context, new Crashlytics());
        MessageUtils.showMessage(context, screenName);
    }
}
