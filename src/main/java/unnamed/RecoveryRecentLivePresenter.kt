/*
 * Gathers the channels to restore once two conditions hold: cloud channels are reported done
 * through onCloudDeviceFinished, and every local device has had a login attempt. Construction
 * marks either side finished at once when MemoryChannelManager holds no channel of that kind. It
 * then starts a 7-second timeout and launches one login thread per local channel. The last thread
 * to finish posts to the handler, which calls addExitChannels; the timeout instead forces both
 * flags true. addExitChannels fills channelItems and tells the view, setting exited so the handler
 * and the timeout do nothing afterwards.
 */
package unnamed

import android.os.Handler
import android.os.Message
import com.hikvision.hikconnect.liveplay.base.component.recovery.page.RecoveryRecentLiveContract
import com.elvoro.iVMS.entity.LocalDevice
import com.videogo.util.ThreadManager

class RecoveryRecentLivePresenter(private val view: RecoveryRecentLiveContract.RecoveryRecentLiveView) {

    //是否完成云设备通道获取
    private var cloudDeviceFinished: Boolean = false
    //是否完成本地设备通道获取
    private var localDeviceFinished: Boolean = false
    /**
     * Counts the logins still running; each login thread decrements it under the presenter's lock.
     */
    private var pendingLoginCount: Int = 0
    val channelItems: ArrayList<CameraItem2>
    /**
     * Turns true once the channel list is built, and both the handler and the timeout check it.
     */
    var exited: Boolean = false
    private val handler: Handler
    private val timeoutTask: Runnable

    init {
        this.cloudDeviceFinished = !RecoveryRecentLivePresenter.hasOfflineChannel()
        this.localDeviceFinished = !RecoveryRecentLivePresenter.hasOnlineChannel()
        this.channelItems = ArrayList<CameraItem2>()
        // Created on the constructing thread's looper, so a login thread's message brings
        // addExitChannels back onto that thread.
        this.handler = Handler(object : Handler.Callback {
            override fun handleMessage(msg: Message): Boolean {
                if (!exited) {
                    addExitChannels()
                }
                return false
            }
        })
        this.timeoutTask = object : Runnable {
            override fun run() {
                onTimeout()
            }
        }
        // 7 * 1000 ms gives the 7-second limit, after which recovery goes ahead with whatever has
        // loaded.
        handler.postDelayed(timeoutTask, (7 * 1000).toLong())
        loginLocalDevices()
    }



    fun onCloudDeviceFinished() {
        cloudDeviceFinished = true
        AndroidpnLog.logDebug(RecoveryRecentLivePresenter.tag, "set cloudDeviceFinish : $cloudDeviceFinished")
    }

    private fun onLocalDeviceFinished() {
        localDeviceFinished = true
        AndroidpnLog.logDebug(RecoveryRecentLivePresenter.tag, "set localDeviceFinish : $localDeviceFinished")
    }

    fun addExitChannels() {
        AndroidpnLog.logDebug(RecoveryRecentLivePresenter.tag, "addExitMemoryChannel cloudDeviceFinish : $cloudDeviceFinished  localDeviceFinish $localDeviceFinished")
        // Returns without effect while either side is still pending; the call made after both
        // flags are set completes it.
        if (cloudDeviceFinished && localDeviceFinished) {
            exited = true
            handler.removeCallbacks(timeoutTask)
            val channels = MemoryChannelManager.getInstance().channels

            // Channels that fromMemoryChannel turns into null are skipped.
            for (channel in channels) {
                val item = CameraItem2.fromMemoryChannel(channel)
                if (item != null) {
                    channelItems.add(item)
                }
            }


            view.onRecoveryFinished()
        }
    }

    private fun loginLocalDevices() {
        if (localDeviceFinished) {
            return
        }
        var devices = ArrayList<LocalDevice>()
        for (channel in MemoryChannelManager.getInstance().channels) {
            if (channel.isLocal) {
                devices.add(LocalDeviceManager.getInstance().getDevice(channel.deviceId))
            }
        }

        //如果没有在线的本地设备，则等待云设备获取通道
        if (devices.size == 0) {
            onLocalDeviceFinished()
            return
        }

        // Set before any thread starts, so an early finisher cannot bring the count to zero too
        // soon.
        pendingLoginCount = devices.size
        for (d in devices) {
            ThreadManager.getInstance().execute(LocalDeviceLoginThread(d))
        }
    }

    fun onTimeout() {
        if (!exited) {
            onCloudDeviceFinished()
            onLocalDeviceFinished()
            addExitChannels()
        }
    }

    /**
     * Logs in only when the device reports itself online, but counts down either way, so an
     * offline device does not hold recovery back.
     */
    private inner class LocalDeviceLoginThread(private val device: LocalDevice) : Thread() {
        override fun run() {
            if (LocalDeviceBusinessImpl.getInstance().isDeviceOnline(device)) {
                LocalDeviceBusinessImpl.getInstance().login(device)
            }
            synchronized(this@RecoveryRecentLivePresenter) {
                pendingLoginCount--
                if (pendingLoginCount <= 0) {
                    onLocalDeviceFinished()
                    AndroidpnLog.logDebug(RecoveryRecentLivePresenter.tag, "LoginThread  localDeviceFinish")

                    handler.sendEmptyMessage(0)
                }
            }
        }
    }

    companion object RecoveryPresenterCompanion {
        var tag = "RecoveryRecentLivePresenter"

        private fun hasOfflineChannel(): Boolean {
            val channels = MemoryChannelManager.getInstance().channels

            for (channel in channels) {
                if (!channel.isLocal) {
                    return true
                }
            }

            return false
        }

        private fun hasOnlineChannel(): Boolean {
            val channels = MemoryChannelManager.getInstance().channels

            for (channel in channels) {
                if (channel.isLocal) {
                    return true
                }
            }

            return false
        }
    }

}
