/*
 * Computes the on-screen framing rectangle for a camera viewfinder and the same rectangle in
 * camera preview coordinates. Each rectangle is computed once and cached. getFramingRectInPreview
 * builds on getFramingRect and scales it by the camera-to-screen resolution ratio. Both methods
 * are synchronized, so concurrent callers share one cached result, and later resolution changes
 * don't affect a cached rectangle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.videogo.util.Utils;

public final class ViewfinderRect {
    private static final String TAG;
    
    private Context context;
    private Resolutions resolutions;
    private CameraSpec configManager;

    private Rect framingRect;
    private Rect framingRectInPreview;

    static {
        TAG = "arv";
    }
    
    /**
     * Width is 83% of screen width, truncated and centered; top is 100dp and height is screen
     * height minus 300dp. For a 1080x1920 screen where dip2px gives 300 and 900, width is 896,
     * left 92, top 300 and height 1020, so Rect(92, 300, 988, 1320). A null result is not cached,
     * so the next call tries again.
     */
    public final synchronized Rect getFramingRect() {
        if (this.framingRect == null) {
            if (this.configManager == null) {
                return null;
            }
            final Point screenResolution = this.resolutions.screenResolution;
            if (screenResolution == null) {
                return null;
            }
            final int width = (int)(screenResolution.x * 0.83);
            final int height = screenResolution.y - Utils.dip2px(this.context, 300.0f);
            final int left = (screenResolution.x - width) / 2;
            final int top = Utils.dip2px(this.context, 100.0f);
            this.framingRect = new Rect(left, top, width + left, height + top);
            AndroidpnLog.logDebug(ViewfinderRect.TAG, "Calculated framing rect: " + this.framingRect);
        }
        return this.framingRect;
    }
    
    /**
     * Returns null, without caching, when the framing rect or either resolution is missing.
     */
    public final synchronized Rect getFramingRectInPreview() {
        if (this.framingRectInPreview == null) {
            final Rect framingRect = this.getFramingRect();
            if (framingRect == null) {
                return null;
            }
            final Rect framingRectInPreview = new Rect(framingRect);
            final Point cameraResolution = this.resolutions.cameraResolution;
            final Point screenResolution = this.resolutions.screenResolution;
            if (cameraResolution == null) {
                return null;
            }
            if (screenResolution == null) {
                return null;
            }
            // Each edge is multiplied before integer division, so it rounds down: left 92 with
            // camera width 1920 and screen width 1080 becomes 92*1920/1080 = 163.
            framingRectInPreview.left = framingRectInPreview.left * cameraResolution.x / screenResolution.x;
            framingRectInPreview.right = framingRectInPreview.right * cameraResolution.x / screenResolution.x;
            framingRectInPreview.top = framingRectInPreview.top * cameraResolution.y / screenResolution.y;
            framingRectInPreview.bottom = framingRectInPreview.bottom * cameraResolution.y / screenResolution.y;
            this.framingRectInPreview = framingRectInPreview;
        }
        return this.framingRectInPreview;
    }
}
