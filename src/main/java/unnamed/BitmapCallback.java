/*
 * Receives a loaded bitmap with the list position its request was made for.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap, int requestPosition);
}
