package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.elvoro.iVMS.business.component.play.pc.JpegData;
import com.elvoro.iVMS.ui.control.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility for writing JPEG byte data to file.
 * Supports saving with optional scaling for thumbnails.
 */
public class JpegFileWriter {
    private static JpegFileWriter instance;
    /**
     * These sizes are read once when the class loads, so the local info context must already be
     * set by then.
     */
    private static final int thumbWidth = Utils.dpToPx(LocalInfoManager.getInstance().context, 44.0F);
    private static final int thumbHeight = Utils.dpToPx(
            LocalInfoManager.getInstance().context, 36.0F);

    private JpegFileWriter() {
    }

    /**
     * Returns the singleton instance.
     */
    public static synchronized JpegFileWriter getInstance() {
        if (instance == null) {
            instance = new JpegFileWriter();
        }
        return instance;
    }

    /**
     * Decodes JPEG data into a scaled bitmap and saves as JPEG file.
     *
     * @param jpegData the JPEG data to write
     * @param path file path to save to
     * @return true if successful
     */
    public static boolean saveScaledJpeg(JpegData jpegData, String path) {
        File file = prepareFile(path);
        if (file == null) {
            return false;
        }

        byte[] data = jpegData.data;
        int size = jpegData.size;
        int width = jpegData.width;
        int height = jpegData.height;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sample size is about the square root of the pixel ratio, minus 0.5 and truncated; for
        // example 1920x1080 over an 88x72 thumb gives a ratio of 327, a root of 18.08, so a sample
        // size of 17. The division is integer, so a source smaller than the thumb gives 0, which
        // the decoder treats as 1.
        options.inSampleSize = (int) Math.abs(
                Math.sqrt(width * height / (thumbWidth * thumbHeight)) - 0.5D);

        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, size, options);
        // The decoded bitmap is stretched to exactly the thumbnail size, so the aspect ratio of
        // the source is not kept.
        bitmap = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);
        if (bitmap == null) {
            bitmap = null;
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            assert bitmap != null;
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file so a failure never leaves a truncated image behind.
            file.delete();
            return false;
        }
    }

    /**
     * Writes raw JPEG data directly to file.
     *
     * @param jpegData the JPEG data to write
     * @param path file path to save to
     * @return true if successful
     */
    public static boolean saveJpeg(JpegData jpegData, String path) {
        File file = prepareFile(path);
        if (file == null) {
            return false;
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(jpegData.data, 0, jpegData.size);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    /**
     * Returns the file at the given path, creating it if it does not exist.
     */
    private static File prepareFile(String path) {
        // A null or empty path is reported as failure rather than thrown.
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }
}
