package unnamed

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.TextureView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.app.BaseContract

/**
 * Services one player window offers its components: playback state, handler, lookup of other
 * components and surface access.
 */
interface PlayerHost {

    fun getPlayerPresenter(): ActiveStream

    fun getHandler(): Handler

    fun getBaseContract(): BaseContract.BaseView

    fun getWindowIndex(): Int

    fun getChannelItem(): CameraItem2?

    fun getTextureView(): TextureView?

    fun getSurfaceTexture(): SurfaceTexture?

    fun getPlayStatus(): PlayStatus

    fun getCameraName(): String

    fun setCameraName(cameraName: String)

    fun getDisplayCount(): Int

    fun addCallback(callback: PlayStateListener)

    fun removeCallback(callback: PlayStateListener)

    /**
     * Unchecked generic result: callers cast to the type they expect, and a missing component
     * gives null where T is nullable.
     */
    fun <T : BaseComponent?> getComponent(key: ComponentKey): T

    fun addComponent(component: BaseComponent)
    fun removeComponent(component: BaseComponent)

    fun isFullScreen(): Boolean

    fun setLandscape(landscape: Boolean)

    fun onRelease()

    fun addSurfaceTextureListener(listener: SurfaceTextureChangeListener)

    fun removeSurfaceTextureListener(listener: SurfaceTextureChangeListener)

    fun isRecording(): Boolean

    fun isSoundOn(): Boolean

    fun isControlsVisible(): Boolean

    fun setControlsVisible(visible: Boolean)

    fun captureBitmap(executor: (Bitmap) -> Unit)

    fun attachPlayView(playView: LivePlayView)

    fun onDetach()

    interface SurfaceTextureChangeListener {

        fun onSurfaceTextureChanged(oldSurface: SurfaceTexture, newSurface: SurfaceTexture)
    }

    object PlayerHostHelper {

        @JvmStatic
        fun PlayerHost.isPlaying(): Boolean {
            return this.getPlayStatus() == PlayStatus.PLAYING
        }
    }
}
