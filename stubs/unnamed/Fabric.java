package unnamed;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the crash-reporting kit loader the app calls Fabric (its service has shut down and
 * cannot be had here). It takes the kits and keeps nothing; no report is sent anywhere.
 */
public class Fabric {

    /**
     * Starts the given crash-reporting kits; the stand-in does nothing with them.
     */
    public static void with(Context context, Crashlytics... kits) {
    }
}
