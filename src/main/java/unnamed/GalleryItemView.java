package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * One picture of the preview gallery (PreviewGallery, the gallery adapters): the picture is fitted
 * into the screen size it is made with (scale rate) and can be zoomed up to three times that,
 * around a point, and panned; PreviewGallery turns the gestures into these calls.
 */
public class GalleryItemView extends ImageView {
    private static final float MAX_ZOOM_FACTOR = 3.0F;
    private static final long ZOOM_DURATION_MS = 200L;

    private final int screenWidth;
    private final int screenHeight;
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private int imageWidth;
    private int imageHeight;
    private float scaleRate = 1.0F;

    public GalleryItemView(Context context, int screenWidth, int screenHeight) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows the picture fitted into the screen and centred. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        imageWidth = bitmap != null ? bitmap.getWidth() : 0;
        imageHeight = bitmap != null ? bitmap.getHeight() : 0;
        matrix.reset();
        if (imageWidth > 0 && imageHeight > 0) {
            scaleRate = Math.min(screenWidth / (float) imageWidth, screenHeight / (float) imageHeight);
            matrix.postScale(scaleRate, scaleRate);
            matrix.postTranslate((screenWidth - imageWidth * scaleRate) / 2.0F,
                    (screenHeight - imageHeight * scaleRate) / 2.0F);
        }
        setImageMatrix(matrix);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /** The scale that fits the picture into the screen. */
    public float getScaleRate() {
        return scaleRate;
    }

    public float getMaxZoom() {
        return scaleRate * MAX_ZOOM_FACTOR;
    }

    /** The picture's present scale. */
    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Zooms to scale (kept between the fitting scale and the maximum) around (centerX, centerY). */
    public void zoomTo(float scale, float centerX, float centerY) {
        float target = Math.max(scaleRate, Math.min(getMaxZoom(), scale));
        float factor = target / getScale();
        matrix.postScale(factor, factor, centerX, centerY);
        keepInScreen();
        setImageMatrix(matrix);
    }

    /** zoomTo in steps over a short time. */
    public void zoomToAnimated(final float scale, final float centerX, final float centerY) {
        final float startScale = getScale();
        final long start = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                float part = Math.min(1.0F, (SystemClock.uptimeMillis() - start) / (float) ZOOM_DURATION_MS);
                zoomTo(startScale + (scale - startScale) * part, centerX, centerY);
                if (part < 1.0F) {
                    post(this);
                }
            }
        });
    }

    public void panBy(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    public void panVertically(float dy) {
        panBy(0.0F, dy);
    }

    /** A picture smaller than the screen on a side is centred on that side. */
    private void keepInScreen() {
        matrix.getValues(values);
        float width = imageWidth * values[Matrix.MSCALE_X];
        float height = imageHeight * values[Matrix.MSCALE_Y];
        float dx = width < screenWidth ? (screenWidth - width) / 2.0F - values[Matrix.MTRANS_X] : 0.0F;
        float dy = height < screenHeight ? (screenHeight - height) / 2.0F - values[Matrix.MTRANS_Y] : 0.0F;
        matrix.postTranslate(dx, dy);
    }
}
