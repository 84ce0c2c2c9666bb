package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An LRU cache whose capacity and entry sizes are both counted in kilobytes.
 */
class BitmapMemoryCache extends LruCache<String, Bitmap> {
    final ImageLoader loader;

    BitmapMemoryCache(ImageLoader imageLoader, int cacheSize) {
        super(cacheSize);
        loader = imageLoader;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmapSizeKb(key, bitmap);
    }

    protected int bitmapSizeKb(String key, Bitmap bitmap) {
        // The cache size will be measured in kilobytes rather than
        // number of items.
        return bitmap.getByteCount() / 1024;
    }
}
