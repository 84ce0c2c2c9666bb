/*
 * Loads a bitmap for a URL, looking first in a memory cache shared by all loaders, then in a file
 * on external storage named by the URL's MD5 hex, and otherwise downloading it through
 * DownloadBitmapTask. A downloaded bitmap is cached in memory, written to disk as JPEG and then
 * handed either to a BitmapCallback or to the ImageView the loader was built with. Each load call
 * stores the URL, context and target in fields that onBitmapLoaded reads later, so one instance
 * serves one request at a time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageLoader {
    /**
     * Static and created by the first loader, so every instance shares one cache keyed by the MD5
     * hex of the URL.
     */
    private static LruCache<String, Bitmap> memoryCache;
    /**
     * Held weakly so a pending download does not keep a discarded view in memory.
     */
    private final WeakReference<ImageView> imageViewRef;
    private String url;
    private Context context;
    private NetworkChecker networkChecker;
    private Bitmap bitmap;
    private int requestPosition;
    public BitmapCallback callback;

    /**
     * The view's tag when the loader was built; a result is shown only if the tag still matches,
     * so a view reused for another item is not overwritten.
     */
    private String viewTag;

    private Boolean transform = false;

    /**
     * Builds a loader with no view, for use with loadWithCallback.
     */
    public ImageLoader() {
        imageViewRef = null;
        initMemoryCache();
    }

    public ImageLoader(ImageView imageView) {
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        // The view must already carry a tag, since its toString is taken here.
        viewTag = imageView.getTag().toString();
        initMemoryCache();
    }

    private void initMemoryCache() {
        if (memoryCache == null) {
            // Get max available VM memory, exceeding this amount will throw an
            // OutOfMemory exception. Stored in kilobytes as LruCache takes an
            // int in its constructor.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;

            // For example a 256 MB heap gives 262144 KB, and an eighth of that is a 32768 KB
            // cache, counted in KB by BitmapMemoryCache.
            memoryCache = new BitmapMemoryCache(this, cacheSize);
        }
    }

    /**
     * The first bitmap stored for a key is kept; a later put for the same key is ignored.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if (getBitmap(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmap(String key) {
        return memoryCache.get(key);
    }

    public void loadWithCallback(String url,
                                 int requestPosition,
                                 Context context,
                                 BitmapCallback callback) {
        this.context = context;
        this.url = url;
        this.requestPosition = requestPosition;
        this.callback = callback;

        // A memory or disk hit calls back at once on the calling thread; a miss calls back later
        // from onBitmapLoaded, and not at all if the download fails.
        if (isExternalStorageReadable()) {
            if (loadFromDisk()) {
                callback.onBitmapLoaded(bitmap, this.requestPosition);
            } else {
                new DownloadBitmapTask(this).execute();
            }
        } else {
            new DownloadBitmapTask(this).execute();
        }
    }

    public void enableTransform() {
        this.transform = true;
    }

    public void loadIntoImageView(String url, Context context) {
        this.context = context;
        this.url = url;
        // Clearing the callback makes onBitmapLoaded deliver to the view instead.
        this.requestPosition = -1;
        this.callback = null;

        if (this.imageViewRef != null) {
            final ImageView imageViewOrNull = imageViewRef.get();
            if (imageViewOrNull != null) {
                if (imageViewOrNull.getTag().toString().equals(viewTag)) {
                    if (isExternalStorageReadable()) {
                        if (loadFromDisk()) {
                            if (transform) {
                                Bitmap imageBitmap = new CircleImageTransformer().transform(bitmap);
                                imageViewOrNull.setImageBitmap(imageBitmap);
                            } else {
                                imageViewOrNull.setImageBitmap(bitmap);
                            }
                        } else {
                            new DownloadBitmapTask(this).execute();
                        }
                    } else {
                        new DownloadBitmapTask(this).execute();
                    }
                }
            }
        }
    }

    /**
     * Sets bitmap from the memory cache or, failing that, from the cached file, which is then put
     * in memory; returns false only when neither holds it.
     */
    private boolean loadFromDisk() {
        boolean loaded = true;
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "jaldetra" + File.separator + "images");
        String fileName = md5Hex(url);

        this.bitmap = getBitmap(fileName);
        if (this.bitmap == null) {
            // Load from disk
            File cachedFile = new File(mediaStorageDir.getAbsolutePath(), fileName);
            if (cachedFile.exists()) {
                this.bitmap = BitmapFactory.decodeFile(mediaStorageDir.getAbsolutePath()
                        + File.separator + fileName);
                putBitmap(fileName, bitmap);
            } else {
                loaded = false;
            }
        }

        return loaded;
    }

    /**
     * Called on the main thread with a non-null bitmap; if storage is writable it caches the
     * bitmap in memory and rewrites its file, then delivers it.
     */
    void onBitmapLoaded(Bitmap result) {
        bitmap = result;
        if (isExternalStorageWritable()) {
            //Create the jaldetra folder
            File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "jaldetra" + File.separator + "images");
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }
            String fileName = md5Hex(url);
            putBitmap(fileName, bitmap);
            //Create a cached file inside the jaldetra folder
            File cachedFile = new File(mediaStorageDir.getAbsolutePath(), fileName);
            // An older copy is deleted so the file holds only the new JPEG at quality 90.
            if (cachedFile.exists()) {
                cachedFile.delete();
            }

            try {
                cachedFile.createNewFile();

                FileOutputStream fos = new FileOutputStream(cachedFile);

                BufferedOutputStream bos = new BufferedOutputStream(fos);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onBitmapLoaded(result, requestPosition);
        } else if (imageViewRef != null) {
            final ImageView imageViewOrNull = imageViewRef.get();
            if (imageViewOrNull != null) {
                if (imageViewOrNull.getTag().toString().equals(viewTag)) {
                    if (transform) {
                        Bitmap imageBitmap = new CircleImageTransformer().transform(bitmap);
                        imageViewOrNull.setImageBitmap(imageBitmap);
                    } else {
                        imageViewOrNull.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Runs on the background thread; returns null when there is no connection, when anything
     * throws, or when decoding yields nothing.
     */
    final Bitmap downloadBitmap() {
        Bitmap bitmap = null;
        try {
            networkChecker = new NetworkChecker(context.getApplicationContext());
            if (networkChecker.isConnected()) {
                try (InputStream in = (InputStream) new URL(this.url).getContent()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /* Checks if external storage is available for read and write */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) &&
               !Environment.MEDIA_SHARED.equals(state);
    }

    /* Checks if external storage is available to at least read */
    private boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
               Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    private String md5Hex(String message) {
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(message.getBytes());
            StringBuilder hex = new StringBuilder(hash.length);
            for (byte b : hash) {
                // Setting bit 8 forces three hex digits, and dropping the first keeps two with a
                // leading zero, for example byte 0x0a gives 10a and then 0a.
                int i = (b & 0xFF) | 0x100;
                hex.append(Integer.toString(i, 16).substring(1));
            }
            digest = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }
}
