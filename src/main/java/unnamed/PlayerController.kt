/*
 * Drives live playback of one camera channel into a TextureView. Each start builds an
 * ActiveStream, gives it the view's SurfaceTexture and the main-thread PlayerHandler, and starts
 * it through RealPlayerHelper. The stream reports back through handler messages. Known message
 * codes update playStatus and notify PlayStateListeners, and other codes are offered to the
 * registered components, newest first. Every surface change goes through one setter, which rebinds
 * the player and tells surface listeners. Unless SwitchState is enabled, a counter shared by all
 * controllers keeps the screen on from the first start until the matching last release.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.TextureView
import com.hikvision.hikconnect.liveplay.base.core.LivePlayView
import com.hikvision.hikconnect.liveplay.base.core.PlayStatus
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.app.BaseContract
import com.videogo.exception.BaseException
import com.videogo.piccache.CaptureImageCache
import com.videogo.piccache.base.Strategy
import com.videogo.realplay.RealPlayerHelper
import com.videogo.util.ThreadManager
import com.videogo.util.Utils
import unnamed.PlayerHost.PlayerHostHelper.isPlaying
import java.lang.ref.WeakReference

class PlayerController constructor(livePlayView: LivePlayView) : TextureView.SurfaceTextureListener, PlayerHost {

    /**
     * Must be an Application instance, because realPlayerHelper casts it on first use.
     */
    private val appContext: Context = LocalInfoManager.getInstance().context
    private var livePlayView: LivePlayView = livePlayView
    /**
     * Goes to LOADING in setControlsVisible and in messages 124 to 126. Goes to PLAYING on
     * messages 102 and 139, and to ENCRYPT on 111, 112 and the two encryption codes of 103.
     * onRelease sets STOP unless the status is ENCRYPT.
     */
    override var playStatus: PlayStatus = PlayStatus.STOP
        private set
    /**
     * Bound to the main looper, so every player message and every posted captureBitmap callback
     * runs on the main thread.
     */
    private val handler: Handler by lazy {
        PlayerHandler(this)
    }
    private val realPlayerHelper: RealPlayerHelper by lazy {
        RealPlayerHelper.getInstance(appContext as Application)
    }
    /**
     * Kept in insertion order. Lookups and message dispatch scan from the end, so the newest
     * component with a given key wins.
     */
    val componentList = ArrayList<BaseComponent>()
    /**
     * Notified in registration order on every status event.
     */
    val listeners = ArrayList<PlayStateListener>()
    /**
     * Each one receives the old and new texture on every real change of surfaceTexture.
     */
    private val callbacks = ArrayList<PlayerHost.SurfaceTextureChangeListener>()

    /**
     * Filled from arg1 and arg2 of messages 102 and 139. windowIndex and displayCount return these
     * two values.
     */
    var videoWidth = 0
        private set

    var videoHeight = 0
        private set

    /**
     * Replaced on each start. Message 134 for this same player clears it, and so does onRelease
     * while in ENCRYPT.
     */
    var player : ActiveStream? = null
        private set

    /**
     * The flag passed to setControlsVisible, echoed back in every onPlayStateChanged call.
     */
    var encrypted = false
        private set

    /**
     * Handed to RealPlayerHelper.startPlay on the next start.
     */
    private var deviceSerial: String? = null

    /**
     * Acts only on a real change. It detaches the old texture from the player before attaching the
     * new one, and assigns the field before notifying, so listeners that read surfaceTexture
     * already see the new value. A null value only detaches.
     */
    override var surfaceTexture: SurfaceTexture? = null
        private set(value) {
            if (field != value) {
                var old = field
                if (old != null) {
                    player?.surfaceTexture = null
                }
                if (value != null) {
                    player?.surfaceTexture = value
                }
                field = value
                callbacks.forEach { it.onSurfaceTextureChanged(old, value) }
            }
        }

    /**
     * Takes the texture the view already has, which may be null. It then listens for later
     * available and destroyed events that move the player between textures.
     */
    init {
        surfaceTexture = livePlayView.playView?.surfaceTexture
        livePlayView.playView?.surfaceTextureListener = this
    }

    override val isControlsVisible: Boolean
        get() = isPlaying()

    /**
     * Stored in LocalInfoManager, so every controller reads the same value. Setting it also
     * changes the current player at once, starting it when true and stopping it when false.
     */
    override var isSoundOn: Boolean
        get() = LocalInfoManager.getInstance().isLiveEnabled()
        set(value) {
            LocalInfoManager.getInstance().setLiveEnabled(value)
            player?.isLandscape = value
            if (value) {
                player?.start()
            } else {
                player?.stop()
            }
        }

    override val isRecording: Boolean
        get() = player?.isRecording ?: false

    override val cameraName: String?
        get() = player?.streamKey

    override val baseContract: BaseContract.BaseView
        get() = livePlayView

    override val channelItem: CameraItem2?
        get() = livePlayView.deviceCameraInfo

    override fun setDeviceSerial(deviceSerial: String?) {
        this.deviceSerial = deviceSerial
    }

    override val windowIndex: Int
        get() = videoWidth

    override val displayCount: Int
        get() = videoHeight

    override val textureView: TextureView?
        get() = livePlayView.playView

    override val playerPresenter: ActiveStream?
        get() = player

    /**
     * Does nothing for the same view. Otherwise it unhooks the old view's texture listener so its
     * events stop reaching this controller. It then moves the player to the new view's texture,
     * which is null until onSurfaceTextureAvailable fires, and gives the new view a cover frame.
     */
    override fun attachPlayView(livePlayView: LivePlayView) {
        if (this.livePlayView != livePlayView) {
            this.livePlayView.playView?.surfaceTextureListener = null
            this.livePlayView = livePlayView
            surfaceTexture = livePlayView.playView?.surfaceTexture
            livePlayView.playView?.surfaceTextureListener = this

            captureBitmap { bitmap ->
                livePlayView.setPlayCover(bitmap)
            }
        }
    }

    /**
     * The setter attaches the new texture to any current player and notifies the surface
     * listeners.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        surfaceTexture = surface
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {

    }

    /**
     * The setter first detaches the player from the texture. Returning true lets the TextureView
     * release the texture itself.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        surfaceTexture = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    /**
     * The setting applies only when the view is active, not in float mode and isSoundOn is true.
     * Example: a float-mode view gets isLandscape false and no restart, even with sound on.
     */
    override fun onDetach() {
        player ?: return
        val isSoundOn = !livePlayView.floatMode
                && livePlayView.active
                && this.isSoundOn
        player!!.isLandscape = isSoundOn
        if (isSoundOn) {
            player!!.stop()
            player!!.start()
        }
    }

    /**
     * Returns at once while loading or playing, so repeated calls do not build a second player.
     */
    override fun setControlsVisible(encrypted: Boolean) {
        if (playStatus == PlayStatus.LOADING || playStatus == PlayStatus.PLAYING) return
        if (livePlayView.deviceCameraInfo == null || !livePlayView.deviceCameraInfo!!.isAvailable) {
            // The message goes through the handler's 103 branch. 102003 is not one of its two
            // encryption codes, so listeners get onError(102003).
            handler.obtainMessage(103, 102003, 0).sendToTarget()
            return
        }

        // Set before listeners run, so a listener that calls back into this method hits the guard
        // above.
        playStatus = PlayStatus.LOADING
        this.encrypted = encrypted
        listeners.forEach { it.onLoading() }

        // Mode 2 or 3 when the device's connection servers (CAS, VTM) are known, mode 0 otherwise
        val playMode: Int
        // Mode 2 for a local device and 3 otherwise, but only when both servers are
        // known; otherwise mode 0, and the device's connection info is fetched for the next start.
        if (!TextUtils.isEmpty(livePlayView.deviceCameraInfo?.deviceInfoEx?.getCasIp())
                && !TextUtils.isEmpty(livePlayView.deviceCameraInfo?.deviceInfoEx?.getVtmIp())
        ) {
            playMode = if (livePlayView.deviceCameraInfo!!.isLocal) {
                2
            } else {
                3
            }
        } else {
            playMode = 0
            if (!livePlayView.deviceCameraInfo!!.isLocal) {
                DeviceConnectionRepository.getDeviceConnectionInfo(livePlayView.deviceCameraInfo?.deviceInfoEx?.getDeviceSerial()).asyncRemote(null)
            }
        }
        // A fresh stream is built for every start, with the play mode chosen above.
        player = ActiveStream(appContext, playMode, livePlayView.deviceCameraInfo!!.isDeviceOnline)
        player!!.handler = handler
        player!!.setWindowCount(livePlayView.windowCount)
        player!!.setCameraInfo(livePlayView.deviceCameraInfo!!.cameraInfoEx, livePlayView.deviceCameraInfo!!.deviceInfoEx)
        // This may be null. The surfaceTexture setter attaches the texture once it becomes
        // available.
        player!!.surfaceTexture = surfaceTexture
        // Applies the sound rule of onDetach to the new player before the helper starts it.
        onDetach()
        if (!SwitchState.isEnabled()) {
            // Only the first of the overlapping starts touches a view. That view is remembered, so
            // the last release clears the same view even if a different controller performs it.
            if (keepScreenOnCount == 0) {
                livePlayView.keepScreenOn = true
                keepScreenOnView = WeakReference(livePlayView)
                AndroidpnLog.debug(TAG, "keepScreenOn")
            }
            keepScreenOnCount++
        }

        realPlayerHelper.startPlay(player, deviceSerial)
    }

    /**
     * Does nothing once stopped, so the screen-on count is decremented at most once for each
     * start.
     */
    override fun onRelease() {
        if (playStatus == PlayStatus.STOP) return
        // The cover is requested before the status changes.
        captureBitmap { bitmap ->
            livePlayView.setPlayCover(bitmap)
        }
        // ENCRYPT is kept rather than overwritten with STOP. The check below relies on it.
        if (playStatus != PlayStatus.ENCRYPT) {
            playStatus = PlayStatus.STOP
        }
        listeners.forEach { it.onPlayStopped() }
        if (player != null) {
            realPlayerHelper.stopPlay(player!!)
            if (!SwitchState.isEnabled()) {
                // Reaching zero means no playback is left that needs the screen on.
                if (--keepScreenOnCount == 0) {
                    keepScreenOnView?.get()?.keepScreenOn = false
                    keepScreenOnView = null
                    AndroidpnLog.debug(TAG, "keepScreenOff")
                }
            }
            // Outside ENCRYPT the player reference stays until message 134 for that player clears
            // it.
            if (playStatus == PlayStatus.ENCRYPT) {
                player = null
            }
        }
    }

    /**
     * While playing, the current frame is read on a pool thread and cached for the channel, and
     * the callback is posted to the main-thread handler. Otherwise the frame cached earlier is
     * loaded on the calling thread. In ENCRYPT the callback receives null.
     */
    override fun captureBitmap(callback:(Bitmap?)->Unit) {
        var bitmap: Bitmap? = null
        if (isPlaying()) {
            // Grab the current frame off the main thread, cache it in memory and on disk
            ThreadManager.getDefaultPool().execute(Runnable {
                try {
                    bitmap = player?.bitmap
                    if (bitmap != null) {
                        // The frame is stored in memory and on disk under the channel key.
                        CaptureImageCache.createCache(appContext)
                            .put(livePlayView.deviceCameraInfo!!.channelInfo as ImageSource, bitmap)
                    }
                } catch (e: BaseException) {

                }
                // The callback still runs when the cache write threw BaseException, with whatever
                // frame was read.
                handler.post {
                    callback(bitmap)
                }
            })

        } else {
            if (bitmap == null && playStatus != PlayStatus.ENCRYPT) {
                bitmap = CaptureImageCache.createCache(appContext)
                    .load(livePlayView.deviceCameraInfo!!.channelInfo as ImageSource).getBitmap()
            }
            callback(bitmap)
        }

    }

    override fun addCallback(listener: PlayStateListener) {
        listeners.add(listener)
    }

    override fun removeCallback(listener: PlayStateListener) {
        listeners.remove(listener)
    }

    /**
     * The newest existing component with the same key is passed to the new one, and the new one is
     * then appended so lookups find it first. Example: with [A(k1), B(k2), C(k1)], adding D(k1)
     * calls D.onComponentChanged(C). Both pageComponents must be non-null or this throws.
     */
    override fun addComponent(component: BaseComponent) {
        var iterator = componentList.listIterator(componentList.size)
        var sameComponent: BaseComponent? = null
        while (iterator.hasPrevious()) {
            val prev = iterator.previous()
            if (prev.pageComponent!!.componentKey == component.pageComponent!!.componentKey) {
                sameComponent = prev
                break
            }
        }
        if (sameComponent != null) {
            component.onComponentChanged(sameComponent)
        }
        componentList.add(component)
    }

    /**
     * Removes first, then tells the newest remaining component with that key, which now wins
     * lookups. Example: with [A(k1), C(k1)], removing C calls A.onComponentChanged(C).
     */
    override fun removeComponent(component: BaseComponent) {
        componentList.remove(component)
        var iterator = componentList.listIterator(componentList.size)
        var sameComponent: BaseComponent? = null
        while (iterator.hasPrevious()) {
            val prev = iterator.previous()
            if (prev.pageComponent!!.componentKey == component.pageComponent!!.componentKey) {
                sameComponent = prev
                break
            }
        }
        sameComponent?.onComponentChanged(component)
    }

    /**
     * Returns the newest component whose pageComponent key matches, or null. Components without a
     * pageComponent are skipped. The cast is unchecked, so a wrong T fails only where the result
     * is used.
     */
    override fun <T : BaseComponent?> getComponent(key: ComponentKey): T? {
        var iterator = componentList.listIterator(componentList.size)
        while (iterator.hasPrevious()) {
            val prev = iterator.previous()
            if (prev.pageComponent?.componentKey == key) {
                return prev as T
            }
        }
        return null
    }

    override fun addSurfaceTextureListener(listener: PlayerHost.SurfaceTextureChangeListener) {
        callbacks.add(listener)
    }

    override fun removeSurfaceTextureListener(listener: PlayerHost.SurfaceTextureChangeListener) {
        callbacks.remove(listener)
    }

    /**
     * True during loading as well as playing.
     */
    override fun isFullScreen(): Boolean {
        return playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.LOADING
    }

    /**
     * Holds the controller weakly, so queued messages do not keep it alive. Messages that arrive
     * after it is collected are dropped.
     */
    private class PlayerHandler(playerController: PlayerController) : Handler(Looper.getMainLooper()) {
        private var playerRef: WeakReference<PlayerController>

        init {
            playerRef = WeakReference(playerController)
        }

        override fun handleMessage(msg: Message) {
            val controller = playerRef.get()
            if (controller != null) {
                val what = msg.what
                AndroidpnLog.debug(TAG, "handleMessage $what " + controller.livePlayView.deviceCameraInfo?.getDisplayName())
                when (msg.what) {
                    // onRelease runs before the player is cleared, so the helper release and the
                    // screen-on count still apply to this player.
                    134 -> {
                        // The identity check ignores a late 134 from a player that has already
                        // been replaced.
                        if (msg.obj === controller.player) {
                            controller.onRelease()
                            controller.player = null
                        }
                    }
                    // First loading stage. It refreshes the cover, repeats onLoading and reports
                    // 25, followed by 50 and 75 from 125 and 126.
                    124 -> {
                        controller.playStatus = PlayStatus.LOADING
                        controller.captureBitmap(){ bitmap ->
                            controller.livePlayView.setPlayCover(bitmap)
                        }
                        controller.listeners.forEach { x ->
                            x.onLoading()
                            x.onProgress(25)
                        }
                    }
                    125 -> {
                        controller.playStatus = PlayStatus.LOADING
                        // Pushes the view's current window counts to the stream.
                        controller.player?.setWindowSize(
                            controller.livePlayView.windowCount,
                            controller.livePlayView.playWindowCount
                        )
                        controller.listeners.forEach { x ->
                            x.onProgress(50)
                        }
                    }
                    126 -> {
                        controller.playStatus = PlayStatus.LOADING
                        controller.listeners.forEach { x ->
                            x.onProgress(75)
                        }
                    }
                    103 -> {
                        // These two arg1 codes switch to ENCRYPT. Every other code, including the
                        // 102003 sent by setControlsVisible, reaches listeners as an error.
                        if (msg.arg1 == 330001
                            || msg.arg1 == 330002
                        ) {
                            controller.playStatus = PlayStatus.ENCRYPT
                            controller.listeners.forEach { x ->
                                x.onPlayStateChanged(true, controller.encrypted)
                            }
                        } else {
                            controller.listeners.forEach { x ->
                                x.onError(msg.arg1)
                            }
                        }

                    }
                    // 102 and 139 have the same effect. arg1 and arg2 become the video width and
                    // height.
                    102 -> {
                        controller.playStatus = PlayStatus.PLAYING
                        controller.videoWidth = msg.arg1
                        controller.videoHeight = msg.arg2
                        AndroidpnLog.debug(TAG, "play ok w=" + controller.videoWidth + " h=" + controller.videoHeight)
                        for (listener in controller.listeners) {
                            listener.onPlayStarted()
                        }
                    }
                    139 -> {
                        controller.playStatus = PlayStatus.PLAYING
                        controller.videoWidth = msg.arg1
                        controller.videoHeight = msg.arg2
                        AndroidpnLog.debug(TAG, "play ok w=" + controller.videoWidth + " h=" + controller.videoHeight)
                        for (listener in controller.listeners) {
                            listener.onPlayStarted()
                        }
                    }
                    // 111 and 112 both set ENCRYPT. They differ only in the isPlaying value given
                    // to listeners, true for 111 and false for 112.
                    111 -> {
                        controller.playStatus = PlayStatus.ENCRYPT
                        for (listener in controller.listeners) {
                            listener.onPlayStateChanged(true, controller.encrypted)
                        }
                    }
                    112 -> {
                        controller.playStatus = PlayStatus.ENCRYPT
                        for (listener in controller.listeners) {
                            listener.onPlayStateChanged(false, controller.encrypted)
                        }
                    }
                    else -> {
                        // Offer the message to the components, newest first, until one handles it
                        var iterator = controller.componentList.listIterator(controller.componentList.size)
                        while (iterator.hasPrevious()) {
                            val prev = iterator.previous()
                            if (prev.handleMessage(what, msg)) {
                                break
                            }
                        }

                    }
                }

            }
        }
    }


    /**
     * The same handler every ActiveStream receives, so messages posted to it are dispatched by
     * PlayerHandler.
     */
    override val playerHandler: Handler
        get() = handler

    companion object {
        // Shared count of playbacks that asked to keep the screen on
        private var keepScreenOnCount = 0
        // View that was given keep-screen-on by the first playback
        private var keepScreenOnView: WeakReference<LivePlayView>? = null
        val TAG: String = PlayerController::class.java.simpleName
    }
}
