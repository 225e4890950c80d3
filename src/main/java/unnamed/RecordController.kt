/*
 * Runs local recording for one play window. startRecord checks storage and starts a record on the
 * player helper. Handler messages then report the saved path or an error code, and finishRecord
 * stops the record and passes on the path. The recording flag guards both start and finish, so
 * repeated calls do nothing. Play stop and destroy end any running record, and every outcome goes
 * out to registered callbacks, which must all implement RecordControllerCallback or the cast
 * throws.
 */
package unnamed

import android.app.Application
import android.os.Message
import android.text.TextUtils
import com.hikvision.hikconnect.liveplay.common.ComponentKey
import com.videogo.util.StorageUtils

class RecordController(host: PlayerHost) : BaseComponent(host), RecordControllerCallback {

    /**
     * Set only by a success message; finishRecord reports it as the saved file.
     */
    var recordFilePath: String? = null

    var recording: Boolean = false

    override fun onInit() {
        super.onInit()
        // Stopping playback ends a running record with fromUser false before the resume notice
        // goes out.
        setCallback(object : PlayStateListener {
            override fun onPlayStarted() {
                onRecordPause()
            }

            override fun onLoading() {
            }

            override fun onPlayStopped() {
                finishRecord(false)
                onRecordResume()
            }

            override fun onPlayStateChanged(isShowingOSD: Boolean, isShowingDeviceToast: Boolean) {
            }

            override fun onError(errorCode: Int) {
            }

            override fun onProgress(progress: Int) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        finishRecord(false)
    }

    /**
     * Does nothing while a record is running; a failed check ends with onRecordStop so listeners
     * leave the recording state.
     */
    fun startRecord() {
        if (recording) {
            return
        }

        (getComponent(ComponentKey.ZOOM) as ZoomController?)?.resetZoom()

        if (!StorageUtils.isSDCardAvailable()) { //sdcard不可用
            view.showMessageRes(R.string.remoteplayback_SDCard_disable_use)
            onRecordStop()
            return
        }

        // at least 20 MB of free space is needed
        if (StorageUtils.getAvailableSize() < 1024 * 1024 * 20) {
            // 1024 * 1024 * 20 is 20,971,520 bytes, and any smaller free size refuses the record.
            view.showMessageRes(R.string.remoteplayback_record_fail_for_memory)
            onRecordStop()
            return
        }

        // With no play info nothing is started and recording stays false.
        if (playInfo != null) {
            playerHelper.startLocalRecord(
                    playInfo,
                    context2.resources,
                    R.drawable.video_file_watermark
            )
            // Marked at once so a second start is ignored before the success message arrives.
            recording = true
        }
    }

    fun stopRecord() {
        finishRecord(true)
    }

    /**
     * fromUser is true only through stopRecord; play stop and destroy pass false.
     */
    private fun finishRecord(fromUser: Boolean) {
        if (!recording) {
            return
        }

        SoundPlayer.getInstance(context2.applicationContext as Application).play(SoundPlayer.SOUND_RECORD)
        playerHelper.stopLocalRecord(playInfo)
        recording = false
        onRecordFinish(recordFilePath!!, fromUser)
    }

    /**
     * Message 107 carries the file path in obj and 108 the error code in arg1; any other code
     * returns false as unhandled.
     */
    override fun handleMessage(what: Int, msg: Message): Boolean{
        when (what) {
            // record succeeded
            107 -> {
                val filePath = msg.obj as String
                // An empty path leaves the state unchanged, yet the message still counts as
                // handled.
                if (!TextUtils.isEmpty(filePath)) {
                    SoundPlayer.getInstance(context2.applicationContext as Application).play(SoundPlayer.SOUND_RECORD)
                    recordFilePath = filePath
                    recording = true

                    onRecordStart()
                }
                return true
            }
            // record failed
            108 -> {
                // The code from arg1 is appended in brackets, so code 5 shows the fail text
                // followed by (5).
                view.showLoadingMessage(context2.getString(R.string.remoteplayback_record_fail) + " ("+ msg.arg1 + ")")
                recording = false

                onRecordStop()
                return true
            }
            else -> return false
        }
    }

    override fun onRecordPause() {
        for (callback: ControllerCallback in callbacks) {
            (callback as RecordControllerCallback).onRecordPause()
        }
    }

    override fun onRecordResume() {
        for (callback: ControllerCallback in callbacks) {
            (callback as RecordControllerCallback).onRecordResume()
        }
    }

    override fun onRecordStart() {
        // The device overlay is shown only when the page component is a PlayViewManager.
        if (pageComponent is PlayViewManager) {
            (pageComponent as PlayViewManager).showDevice(hostState)
        }

        for (callback: ControllerCallback in callbacks) {
            (callback as RecordControllerCallback).onRecordStart()
        }
    }

    /**
     * Hides the device overlay, redisplays the page through PageManager, then notifies callbacks.
     */
    override fun onRecordFinish(filePath: String, fromUser: Boolean) {
        if (pageComponent is PlayViewManager) {
            (pageComponent as PlayViewManager).hideDevice(hostState)
        }
        (pageComponent as PageManager?)?.displayPage()

        for (callback: ControllerCallback in callbacks) {
            (callback as RecordControllerCallback).onRecordFinish(filePath, fromUser)
        }
    }

    override fun onRecordStop() {
        if (pageComponent is PlayViewManager) {
            (pageComponent as PlayViewManager).hideDevice(hostState)
        }

        for (callback: ControllerCallback in callbacks) {
            (callback as RecordControllerCallback).onRecordStop()
        }
    }
}
