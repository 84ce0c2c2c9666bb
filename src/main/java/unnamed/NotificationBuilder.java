package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Collects notification fields, then hands them to the builder chosen for the running API level.
 */
public class NotificationBuilder {

    public ArrayList<String> people;
    Context context;
    Notification notification;
    ArrayList<NotificationAction> actions;
    Bundle extras;
    RemoteViews contentView;
    PendingIntent contentIntent;
    PendingIntent fullScreenIntent;
    CharSequence contentTitle;
    CharSequence contentText;
    CharSequence contentInfo;
    CharSequence summaryText;
    Bitmap largeIcon;
    int number;
    int progressMax;
    int progress;
    int priority;
    int color;
    int visibility;
    String groupKey;
    String sortKey;
    String category;
    NotificationStyle style;
    Notification publicVersion;
    boolean showWhen;
    boolean localOnly;
    boolean indeterminateProgress;
    boolean groupSummary;
    boolean ongoing;

    public NotificationBuilder(Context context) {
        showWhen = true;
        actions = new ArrayList<NotificationAction>();
        ongoing = false;
        color = 0;
        visibility = 0;
        notification = new Notification();
        this.context = context;
        // Defaults the timestamp to construction time.
        notification.when = System.currentTimeMillis();
        // Assigned again on every setSound call, so it stays -1.
        notification.audioStreamType = -1;
        priority = 0;
        people = new ArrayList<String>();
    }

    public NotificationBuilder setSmallIcon(int icon) {
        notification.icon = icon;
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence charSequence) {
        contentTitle = truncate(charSequence);
        return this;
    }

    public NotificationBuilder setContentText(CharSequence charSequence) {
        contentText = truncate(charSequence);
        return this;
    }

    public NotificationBuilder setNumber(int number) {
        this.number = number;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent pendingIntent) {
        this.contentIntent = pendingIntent;
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap bitmap) {
        this.largeIcon = bitmap;
        return this;
    }

    public NotificationBuilder setSound(Uri uri) {
        notification.sound = uri;
        notification.audioStreamType = -1;
        return this;
    }

    public NotificationBuilder setLights(int ledARGB, int ledOnMS, int ledOffMS) {
        int showLights = 1;
        notification.ledARGB = ledARGB;
        notification.ledOnMS = ledOnMS;
        notification.ledOffMS = ledOffMS;
        Notification notification = this.notification;
        // Lights are shown only when both durations are non-zero
        if (notification.ledOnMS == 0 || notification.ledOffMS == 0) {
            showLights = 0;
        }
        // The & -2 clears bit 0 before OR-ing the new value. For example, flags 0b101 with
        // showLights 0 become 0b100.
        notification.flags = (notification.flags & -2) | showLights;
        return this;
    }

    public NotificationBuilder setOngoing(boolean enabled) {
        // Sets or clears bit 16 of the flags.
        setFlag(16, enabled);
        return this;
    }

    private void setFlag(int mask, boolean enabled) {
        if (enabled) {
            notification.flags |= mask;
        } else {
            // mask ^ -1 equals ~mask, so only the mask bits are cleared.
            notification.flags &= mask ^ -1;
        }
    }

    public NotificationBuilder setStyle(NotificationStyle style) {
        // The same style is ignored. A new non-null style is linked back to this builder, and null
        // clears it.
        if (this.style != style) {
            this.style = style;
            if (this.style != null) {
                this.style.setBuilder(this);
            }
        }
        return this;
    }

    public NotificationBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public Notification build() {
        return NotificationBuilderCompat.impl.build(this);
    }

    /**
     * Caps text at 5120 characters; null passes through. For example, 6000 characters become the
     * first 5120.
     */
    protected static CharSequence truncate(CharSequence charSequence) {
        if (charSequence == null || charSequence.length() <= 5120) {
            return charSequence;
        }
        return charSequence.subSequence(0, 5120);
    }

}
