/*
 * Downloads an image on a background thread, caches it in app-private storage under a caller-given
 * ID, and can show it in an ImageView while reporting progress to a listener. onPreExecute puts a
 * loading animation in the view. doInBackground either reuses the cached file or fetches the URL
 * into it, then decodes it. onPostExecute shows the bitmap or hides the view. Constructors that
 * take an ID and a URL start the task themselves; the others need execute(id, url) to be called.
 */
package ir.velvotia.karinautils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import ir.velvotia.karinautils.R;
import ir.velvotia.karinautils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader extends
        AsyncTask<String, Void, Bitmap> {

    final String TAG = this.getClass().getName();
    final Context context;
    ImageView bmImage;
    private downloaderListener listener = null;

    /**
     * Does not start the task. The caller must call execute with the file name first and the URL
     * second.
     */
    public ImageDownloader(final Context context, ImageView bmImage) {
        this.context = context;
        this.bmImage = bmImage;
        this.listener = null;
    }

    public ImageDownloader(final Context context, ImageView bmImage, downloaderListener listener) {
        this.context = context;
        this.bmImage = bmImage;
        this.listener = listener;

    }

    /**
     * Starts the task at once, so the object must not be executed again, since an AsyncTask runs
     * only once. execute also runs onPreExecute before the constructor returns, so a listener set
     * later misses onDownloading.
     */
    public ImageDownloader(final Context context, final String imageID, final String imageURL,
                           downloaderListener listener) {
        this.context = context;
        this.bmImage = null;
        this.listener = listener;
        execute(imageID, imageURL);
    }

    /**
     * The numeric ID becomes the file name, so an ID of 42 is stored as filesDir/42.
     */
    public ImageDownloader(final Context context, final long imageID, final String imageURL,
                           downloaderListener listener) {
        this.context = context;
        this.bmImage = null;
        this.listener = listener;
        execute("" + imageID, imageURL);
    }

    public ImageDownloader(final Context context, ImageView bmImage, final long imageID,
                           final String imageURL, downloaderListener listener) {
        this.context = context;
        this.bmImage = bmImage;
        this.listener = listener;
        execute("" + imageID, imageURL);
    }

    public ImageDownloader(final Context context, ImageView bmImage, final String imageID, final String imageURL,
                           downloaderListener listener) {
        this.context = context;
        this.bmImage = bmImage;
        this.listener = listener;
        execute(imageID, imageURL);

    }

    public void setListener(downloaderListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (bmImage != null) {
            // The cast below requires animation_loading to be an animation drawable; otherwise it
            // throws.
            bmImage.setImageResource(R.drawable.animation_loading);
            AnimationDrawable animationDrawable = (AnimationDrawable) bmImage.getDrawable();
            animationDrawable.start();
        }
        // This call runs on the thread that called execute, unlike onError and
        // onNoInternetConnection, which are called from the background thread.
        if (listener != null)
            listener.onDownloading();
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... data) {

        Bitmap bitmap = null;
        Log.i(TAG, "Start: Communicating Download Image!");
        try {
            if (Utils.isConnected(context)) {
                URL url = new URL(data[1]);

                // The ID is the cache key. An existing file with this name is decoded without
                // downloading, so a changed image under the same ID is never fetched again.
                String fileName = data[0];
                String path = context.getFilesDir() + "/" + fileName;

                File tmpImage = new File(path);
                Log.i(TAG, "Communication: URL=" + url);
                if (!tmpImage.exists() && Utils.isConnected(context)) {

                    try {

                        URLConnection conection = url.openConnection();
                        conection.connect();
                        InputStream input = new BufferedInputStream(url.openStream());
                        OutputStream output = new FileOutputStream(path);

                        // The download is copied in 1 KB chunks straight into the cache file.
                        byte data1[] = new byte[1024];

                        int count;
                        while ((count = input.read(data1)) != -1) {
                            // writing data to file
                            output.write(data1, 0, count);
                        }

                        // flushing output
                        output.flush();

                        // closing streams
                        output.close();
                        input.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A partly written file would be taken as the image on the next call.
                        tmpImage.delete();
                        if (listener != null)
                            listener.onError(e);
                        return null;
                    }

                }
                Log.i(TAG, "Finish: Downloading Image! " + "URL" + url.toString() + " FileName=" + fileName);

                // decodeFile returns null if the file can't be decoded. onPostExecute then hides
                // the view, and no listener method is called.
                bitmap = BitmapFactory.decodeFile(path);

            } else {
                if (listener != null)
                    listener.onNoInternetConnection();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onError(e);
        }


        return bitmap;
    }

    /**
     * A null result comes from no connection, a failed download or an undecodable file. For the
     * first two, listeners have already received onNoInternetConnection or onError.
     */
    protected void onPostExecute(Bitmap result) {
        if (result != null) {
            if (bmImage != null)
                bmImage.setImageBitmap(result);
            if (listener != null)
                listener.onDone(result);
        } else if (bmImage != null) bmImage.setVisibility(View.GONE);
    }

    public interface downloaderListener {
        public void onDownloading();

        public void onDone(Bitmap img);

        public void onError(Exception e);

        public void onNoInternetConnection();
    }
}
