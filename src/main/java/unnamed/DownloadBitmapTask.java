/*
 * Runs ImageLoader.downloadBitmap on a background thread and passes the result back to the loader
 * on the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class DownloadBitmapTask extends AsyncTask<Void, Void, Bitmap> {
    final ImageLoader imageLoader;

    DownloadBitmapTask(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return downloadInBackground(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverResult(result);
    }

    protected Bitmap downloadInBackground(Void... params) {
        return imageLoader.downloadBitmap();
    }

    protected void deliverResult(Bitmap result) {
        // A null result, from no connection or a failed download, is dropped and the loader is
        // never told.
        if (result != null) {
            imageLoader.onBitmapLoaded(result);
        }
    }
}
