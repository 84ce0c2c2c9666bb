package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

class ParentActivityHelper extends ParentActivityHelperBase {

    @Override
    public Intent getParentActivityIntent(Activity activity) {
        Intent result = ParentActivityNavigator.getParentActivityIntent(activity);
        return result != null ? result : getFallbackParentIntent(activity);
    }

    /**
     * Exposes the base class lookup used as the fallback.
     */
    Intent getFallbackParentIntent(Activity activity) {
        return super.getParentActivityIntent(activity);
    }

    /**
     * Always delegates to the navigator, with no fallback.
     */
    @Override
    public boolean navigateUpTo(Activity upActivity, Intent upIntent) {
        return ParentActivityNavigator.navigateUpTo(upActivity, upIntent);
    }

    @Override
    public void navigateUpFromSameTask(Activity sourceActivity, Intent upIntent) {
        ParentActivityNavigator.navigateUpFromSameTask(sourceActivity, upIntent);
    }

    @Override
    public String getParentActivityName(Context context, ActivityInfo activityInfo) {
        String result = ParentActivityNavigator.getParentActivityName(activityInfo);
        return result != null ? result : super.getParentActivityName(context, activityInfo);
    }
}
