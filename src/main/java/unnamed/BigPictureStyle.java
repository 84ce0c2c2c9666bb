package unnamed;

import android.graphics.Bitmap;

/**
 * Fields are package-private so addStyle can read them. hasLargeIcon tells whether bigLargeIcon
 * applies.
 */
public class BigPictureStyle extends NotificationStyle {

    Bitmap bigPicture;
    Bitmap bigLargeIcon;
    boolean hasLargeIcon;
}
