/*
 * Holds the render target and its status and size info for a play session. The window is kept as
 * an `Object`, and `getSurface` turns it into what the player draws on.
 */
package unnamed;

import android.view.SurfaceView;
import android.view.TextureView;

public class PlayParam {
    public Object window = null;
    /**
     * Starts `false`; nothing in this class changes it.
     */
    public boolean ready = false;

    private IntPair sizeInfo = null;
    private StatusInfo stateInfo = null;

    public PlayParam(Object window, StatusInfo statusInfo, IntPair sizeInfo) {
        this.window = window;
        this.stateInfo = statusInfo;
        this.sizeInfo = sizeInfo;
    }

    /**
     * A `SurfaceView` yields its `SurfaceHolder`, and a `TextureView` yields its `SurfaceTexture`,
     * which can be `null` before the texture is available. Any other window type, or `null`,
     * returns `null`.
     */
    public final Object getSurface() {
        if (window instanceof SurfaceView) {
            return ((SurfaceView) window).getHolder();
        }else if(window instanceof TextureView) {
            return ((TextureView) window).getSurfaceTexture();
        }
        return null;
    }

    public StatusInfo getStateInfo(){
        return stateInfo;
    }

    public IntPair getSizeInfo() {
        return sizeInfo;
    }
}
