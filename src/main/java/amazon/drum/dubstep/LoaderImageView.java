/*
 * Downloads an image from a URL on an AsyncTask worker and decodes it into a Bitmap. Back on the
 * UI thread, it shows the image in this view.
 */
package amazon.drum.dubstep;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

// An image view that loads its picture from a URL off the UI thread.
public class LoaderImageView extends ImageView {

    public LoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads ImageView's Drawable version by parameter type, so a null argument needs a
     * cast to pick one. It returns at once, and the picture appears later.
     */
    public void setImageDrawable(final String imageUrl) {
        new AsyncTask<String, Void, Bitmap>() {
            protected Bitmap doInBackground(String... params) {
                try {
                    InputStream in = new URL(params[0]).openStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A network or read failure ends as null instead of an exception.
                    return null;
                }
            }

            protected void onPostExecute(Bitmap bitmap) {
                // A null bitmap, from a failed fetch or from data BitmapFactory cannot decode,
                // leaves the view's current content unchanged.
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
            }
        }.execute(imageUrl);
    }
}
