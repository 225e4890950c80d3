/*
 * Lets callers fetch a ViewfinderView and a SurfaceView from the implementer.
 */
package unnamed

import android.view.SurfaceView
import com.zijunlin.Zxing.Demo.view.ViewfinderView

interface CaptureViewProvider {

    fun getViewfinderView(): ViewfinderView

    fun getSurfaceView(): SurfaceView
}
