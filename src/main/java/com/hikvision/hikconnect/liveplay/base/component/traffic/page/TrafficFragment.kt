/*
 * Shows a live bitrate and a running byte total for the fragment's traffic component, refreshed
 * about once a second while the fragment is started. onStart posts an update to a main-looper
 * handler; the handler calls updateTraffic and then reposts itself after 1000 ms, and onStop
 * removes the pending message, which ends the loop. Each tick adds up how far totalBytes has grown
 * for each TrafficController since the last tick. It records that growth in TrafficStats, marked
 * as Wi-Fi or not, and adds it to the component's startTime, which holds the byte total.
 * Subclasses only render the two formatted strings in showTraffic.
 */
package com.hikvision.hikconnect.liveplay.base.component.traffic.page

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

import com.hikvision.hikconnect.liveplay.base.component.base.page.ComponentFragment
import com.videogo.util.ConnectionDetector

import java.lang.ref.WeakReference
import kotlin.math.max

import unnamed.TrafficComponent
import unnamed.TrafficController
import unnamed.TrafficStats

abstract class TrafficFragment : ComponentFragment() {

    /**
     * The handler holds this fragment only weakly, so delayed messages still queued cannot keep a
     * destroyed fragment alive.
     */
    private val trafficHandler = TrafficHandler(this)

    override fun onStart() {
        super.onStart()
        // Starts the loop; the first tick only records a timestamp and shows 0 k/s.
        trafficHandler.sendEmptyMessage(TrafficHandler.MSG_UPDATE)
    }

    override fun onStop() {
        super.onStop()
        // Removing the message stops the loop, because a tick is reposted only from handleMessage.
        trafficHandler.removeMessages(TrafficHandler.MSG_UPDATE)
    }

    /**
     * 显示流量
     *
     * @param flow 速率
     * @param size 总流量
     */
    abstract fun showTraffic(flow: String, size: String)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Bound to the main looper, so updateTraffic and showTraffic run on the UI thread.
     */
    private class TrafficHandler(fragment: TrafficFragment) : Handler(Looper.getMainLooper()) {
        private val fragmentRef: WeakReference<TrafficFragment> = WeakReference(fragment)
        companion object {
            const val MSG_UPDATE = 0x00000001
        }

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            when(msg.what) {
                MSG_UPDATE -> {
                    if (fragment != null) {
                        // 刷新码流
                        updateTraffic(fragment)

                        // Reposts only while the fragment is still reachable; once it has been
                        // collected, the loop ends.
                        sendEmptyMessageDelayed(MSG_UPDATE, 1000)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * 更新码流指示
         */
        private fun updateTraffic(fragment: TrafficFragment) {
            // 获取开始时间
            val trafficComponent = fragment.controller as TrafficComponent?
            var flow = 0f

            trafficComponent?.let {
                // An endTime of 0 means there was no earlier tick, so there is no interval to
                // divide by; it only stores the time, and flow stays 0.
                if (trafficComponent.endTime == 0L) {
                    val time = SystemClock.elapsedRealtime()
                    trafficComponent.endTime = time
                } else {
                    val endTime = SystemClock.elapsedRealtime()
                    val interval = endTime - trafficComponent.endTime
                    trafficComponent.endTime = endTime

                    var traffic = 0L
                    for (controller in trafficComponent.getControllers<TrafficController>()) {
                        val activeStream = controller.playInfo
                        val elapsedTime = activeStream?.totalBytes ?: 0
                        // Each controller is measured by how much totalBytes grew since its last
                        // reading (0 without playInfo); max(0, …) drops drops such as a counter
                        // that restarted lower, and the new reading is stored either way.
                        val temp = elapsedTime - controller.elapsedTime
                        val delta = max(0, temp)
                        controller.elapsedTime = elapsedTime
                        if (delta > 0) {
                            TrafficStats.getInstance().addTraffic(delta, ConnectionDetector.getNetworkType(controller.context2) == ConnectionDetector.WIFI)
                        }
                        traffic += delta
                    }

                    // startTime is used as the running byte counter that the total below displays.
                    trafficComponent.startTime += traffic

                    // 当前流量
                    val da = (traffic * 1000 / interval).toFloat()
                    // Example: 51200 bytes in a 1000 ms interval gives 51200 B/s, and dividing by
                    // 1024 shows "50.00 k/s".
                    flow = da / 1024f
                }
            }

            // 总流量
            val trafficSize = trafficComponent?.startTime ?: 0L
            // Totals of 1 GiB or more are shown in GB; smaller ones in MB, for example 1572864
            // bytes shows as "1.50 MB ".
            val totalSize = if (trafficSize >= 1024 * 1024 * 1024) {
                String.format("%.2f GB", trafficSize / 1073741824.0)
            } else {
                String.format("%.2f MB ", trafficSize / 1048576.0)
            }

            // 刷新码流显示
            fragment.showTraffic("%.2f k/s".format(flow), totalSize)
        }

    }
}
