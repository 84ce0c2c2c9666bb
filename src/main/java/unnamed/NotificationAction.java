package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * Carries one notification action. FACTORY is a single shared static instance.
 */
public class NotificationAction extends NotificationActionBase {

    public static final ActionFactory FACTORY = new NotificationActionFactory();
    public PendingIntent actionIntent;
    public int icon;
    public CharSequence title;
    private Bundle extras;
    private ActionRemoteInput[] remoteInputs;

    /**
     * Returns the same array as getRemoteInputsArray; no copy is made.
     */
    @Override
    public RemoteInputBase[] getRemoteInputs() {
        return getRemoteInputsArray();
    }

    @Override
    protected int getIcon() {
        return icon;
    }

    @Override
    protected CharSequence getTitle() {
        return title;
    }

    @Override
    protected PendingIntent getActionIntent() {
        return actionIntent;
    }

    /**
     * The internal bundle is returned directly, and it may be null.
     */
    @Override
    public Bundle getExtras() {
        return extras;
    }

    public ActionRemoteInput[] getRemoteInputsArray() {
        return this.remoteInputs;
    }
}
