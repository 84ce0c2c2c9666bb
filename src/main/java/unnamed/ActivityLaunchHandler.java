/*
 * Declares the contract for launching an activity: test whether an intent can be handled, build an
 * intent, give an activity entry a label, and launch it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

interface ActivityLaunchHandler {

    public boolean canHandle(Activity context, Intent intent);

    public Intent createIntent(Activity context);

    public String getLabel(final Context context, final ActivityInfo activityInfo);

    public void launch(Activity context, Intent intent);

}
