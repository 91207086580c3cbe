/*
 * Downloads an image from the first URL argument on a background thread and retries when nothing
 * decodes. It then shows the result in the given ImageView on the UI thread.
 */
package jp.dormelix.ssbp.core.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;

import jp.dormelix.ssbp.core.logger.LogUtil;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Counts total attempts: the loop runs once, then repeats while the bitmap is null and the
     * pre-decremented count stays above 0, so 3 gives at most 3 tries.
     */
    public int mMaxRetry = 3;
    public ImageView bmImage;

    public DownloadImageTask(ImageView bmImage) {
	this.bmImage = bmImage;
    }

    @Override
    public Bitmap doInBackground(String... urls) {
	String urldisplay = urls[0];
	Bitmap bitmap = null;

	do {
	    try (InputStream in = new java.net.URL(urldisplay).openStream()) {
		// decodeStream returns null for data it cannot decode, which also leads to another
		// attempt.
		bitmap = BitmapFactory.decodeStream(in);
	    } catch (Exception e) {
		LogUtil.e("Error= %s", e.getMessage());
		e.printStackTrace();
	    }
	} while (bitmap == null && --mMaxRetry > 0);

	return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap result) {
	// If every attempt failed, result is null and the view's image is cleared.
	bmImage.setImageBitmap(result);
    }
}
