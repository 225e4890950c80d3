package unnamed;

import android.graphics.Bitmap;

/**
 * Told when a file's thumbnail has been loaded; info is what the request was made with.
 */
public interface ThumbCallback {
    void onThumbLoaded(String path, Bitmap bmp, Object info);
}
