package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import unnamed.Fabric;

/**
 * Sets up crash reporting, then shows a message built from sendToEmail.
 */
public class CrashlyticsHelper {

    public static void init(Context context, String sendToEmail) {

        // Crashlytics is started through Fabric before MessageUtils.showMessage is called.
        Fabric.with(context, new Crashlytics());
        MessageUtils.showMessage(context, sendToEmail);
    }
}
