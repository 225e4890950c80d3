/*
 * Describes one live-play window as seen by its components: the stream, handler, view, texture,
 * play status, sound and control state. It also keeps a registry of components looked up by
 * ComponentKey. Components reach each other through getComponent, follow playback through
 * addCallback and removeCallback, and follow surface swaps through the texture listeners.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.view.TextureView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.app.BaseContract

interface PlayerHost {

    val playerPresenter: ActiveStream?

    val playerHandler: Handler

    val baseContract: BaseContract.BaseView

    val windowIndex: Int

    val channelItem: CameraItem2?

    val textureView: TextureView?

    val surfaceTexture: SurfaceTexture?

    val playStatus: PlayStatus

    val cameraName: String?

    fun setDeviceSerial(deviceSerial: String?)

    val displayCount: Int

    fun addCallback(callback: PlayStateListener)

    fun removeCallback(callback: PlayStateListener)

    fun <T : BaseComponent?> getComponent(key: ComponentKey): T?

    fun addComponent(component: BaseComponent)
    fun removeComponent(component: BaseComponent)

    fun isFullScreen(): Boolean

    fun onRelease()

    fun addSurfaceTextureListener(listener: SurfaceTextureChangeListener)

    fun removeSurfaceTextureListener(listener: SurfaceTextureChangeListener)

    val isRecording: Boolean

    var isSoundOn: Boolean

    val isControlsVisible: Boolean

    fun setControlsVisible(visible: Boolean)

    /**
     * Hands the frame to the given function instead of returning it, and that Bitmap may be null.
     */
    fun captureBitmap(executor: (Bitmap?) -> Unit)

    fun attachPlayView(playView: LivePlayView)

    fun onDetach()

    interface SurfaceTextureChangeListener {

        // Receives the previous and the current texture, and either of them may be null.
        fun onSurfaceTextureChanged(oldSurface: SurfaceTexture?, newSurface: SurfaceTexture?)
    }

    object PlayerHostHelper {

        @JvmStatic
        fun PlayerHost.isPlaying(): Boolean {
            // True only for PLAYING; every other status counts as not playing.
            return this.playStatus == PlayStatus.PLAYING
        }
    }
}
