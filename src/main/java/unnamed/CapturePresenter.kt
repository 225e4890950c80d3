/*
 * Runs still-picture capture for one player host. startCapture checks camera and storage
 * conditions, then asks RealPlayerHelper to capture. The outcome arrives later through
 * handleMessage: code 109 carries the saved path and code 110 reports failure. Each outcome, plus
 * the host's play start and stop, is relayed to every entry in callbacks, and each entry must be a
 * CaptureControllerCallback.
 */
package unnamed

import android.app.Application
import android.os.Message
import android.text.TextUtils
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.util.StorageUtils
import com.videogo.util.Utils

class CapturePresenter(host: PlayerHost) : BaseComponent(host), CaptureControllerCallback {

    /**
     * Holds the last non-empty path from message 109 and stays null until a capture succeeds.
     */
    var capturedPath: String? = null

    override fun onInit() {
        super.onInit()
        // Translates host play start and stop into capture started and stopped notifications;
        // other play events are ignored.
        setCallback(object : PlayStateListener {
            override fun onLoading() {}

            override fun onError(info: Int) {}

            override fun onPlayStateChanged(isPlaying: Boolean, isNotPlaying: Boolean) {}

            override fun onProgress(progress: Int) {}

            override fun onPlayStarted() {
                onCaptureStarted()
            }

            override fun onPlayStopped() {
                onCaptureStopped()
            }
        })
    }

    override fun handleMessage(what: Int, msg: Message): Boolean {
        when (what) {
            // capture done, obj holds the picture path
            109 -> {
                val path = msg.obj as String
                // An empty path is dropped silently: no sound, no stored path and no callback.
                if (!TextUtils.isEmpty(path)) {
                    val player = SoundPlayer.getInstance(context2.applicationContext
                            as Application)
                    player.play(SoundPlayer.SOUND_CAPTURE)
                    capturedPath = path
                    onCaptured(path)
                }
            }
            // capture failed
            110 -> {
                view.showMessageRes(R.string.remoteplayback_capture_fail)
                onCaptureFailed()
            }
            else -> return false
        }
        return true
    }

    fun startCapture() {
        val cameraInfo = hostState
        // A local camera while isHostEnabled is true is refused with a toast and a failure
        // notification, before any storage check.
        if (cameraInfo != null
                && cameraInfo.isLocal
                && isHostEnabled) {
            Utils.showToast(context2, R.string.kNotSupportCaptureAndEnlargeAndFisheye)
            onCaptureFailed()
            return
        }

        getComponent<ZoomController>(ComponentKey.ZOOM)?.resetZoom()

        if (!StorageUtils.isSDCardAvailable()) {
            view.showMessageRes(R.string.remoteplayback_SDCard_disable_use)
            onCaptureFailed()
            return
        }

        // The threshold is 10 * 1024 * 1024 = 10,485,760. Any smaller available size fails without
        // asking the player to capture.
        if (StorageUtils.getAvailableSize() < 10 * 1024 * 1024) {
            view.showMessageRes(R.string.remoteplayback_capture_fail_for_memory)
            onCaptureFailed()
            return
        }

        getComponent<ZoomController>(ComponentKey.ZOOM)?.resetZoom()

        // Returns at once; success or failure comes back later as message 109 or 110.
        playerHelper.capturePicture(playInfo)
    }

    override fun onCaptureStarted() {
        // Each callback is cast, so a registered callback of another type throws
        // ClassCastException here.
        for (callback in callbacks) {
            with(callback as CaptureControllerCallback) {
                onCaptureStarted()
            }
        }
    }

    override fun onCaptureStopped() {
        for (callback in callbacks) {
            with(callback as CaptureControllerCallback) {
                onCaptureStopped()
            }
        }
    }

    override fun onCaptured(path: String) {
        (pageComponent as PageManager?)?.displayPage()
        for (callback in callbacks) {
            with(callback as CaptureControllerCallback) {
                onCaptured(path)
            }
        }
    }

    override fun onCaptureFailed() {
        for (callback in callbacks) {
            with(callback as CaptureControllerCallback) {
                onCaptureFailed()
            }
        }
    }
}
