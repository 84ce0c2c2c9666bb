package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationBuilderCompat {

    /**
     * Chosen once when the class loads. Every build() uses this implementation.
     */
    static NotificationBuilderImpl impl;

    static {
        // Checks run from the highest API level down. Each branch is a lower bound, so reordering
        // would pick an older builder on newer devices.
        if (Build.VERSION.SDK_INT >= 21) {
            impl = new Api21NotificationBuilder();
        } else if (Build.VERSION.SDK_INT >= 20) {
            impl = new Api20NotificationBuilder();
        } else if (Build.VERSION.SDK_INT >= 19) {
            impl = new Api19NotificationBuilder();
        } else if (Build.VERSION.SDK_INT >= 16) {
            impl = new Api16NotificationBuilder();
        } else if (Build.VERSION.SDK_INT >= 14) {
            impl = new Api14NotificationBuilder();
        } else if (Build.VERSION.SDK_INT >= 11) {
            impl = new Api11NotificationBuilder();
        } else if (Build.VERSION.SDK_INT >= 9) {
            impl = new Api9NotificationBuilder();
        } else {
            impl = new BaseNotificationBuilder();
        }
    }

    /**
     * Actions are added in list order, which sets their order in the notification.
     */
    static void addActions(NotificationActionAdder adder, ArrayList<NotificationAction> actions) {
        Iterator<NotificationAction> iterator = actions.iterator();
        while (iterator.hasNext()) {
            NotificationAction next = iterator.next();
            adder.addAction(next);
        }
    }

    /**
     * A null style, or a style of any other subclass, is ignored.
     */
    static void addStyle(NotificationBuilderAccessor accessor, NotificationStyle style) {
        if (style != null) {
            if (style instanceof BigTextStyle) {
                BigTextStyle textStyle = (BigTextStyle) style;
                NotificationStyleApplier.addBigTextStyle(accessor, textStyle.bigContentTitle, textStyle.summaryTextEnabled,
                        textStyle.summaryText, textStyle.bigText);
            } else if (style instanceof InboxStyle) {
                InboxStyle inboxStyle = (InboxStyle) style;
                NotificationStyleApplier.addInboxStyle(accessor, inboxStyle.bigContentTitle, inboxStyle.summaryTextEnabled,
                        inboxStyle.summaryText, inboxStyle.lines);
            } else if (style instanceof BigPictureStyle) {
                BigPictureStyle bigPictureStyle = (BigPictureStyle) style;
                NotificationStyleApplier.addBigPictureStyle(accessor, bigPictureStyle.bigContentTitle,
                        bigPictureStyle.summaryTextEnabled, bigPictureStyle.summaryText, bigPictureStyle.bigPicture,
                        bigPictureStyle.bigLargeIcon, bigPictureStyle.hasLargeIcon);
            }
        }
    }
}
