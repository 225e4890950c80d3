/*
 * A WorkManager worker that pings the cached domain address at most once a day and logs the
 * result. doWork returns failure without pinging while the last recorded ping time in
 * AppPreferences.pingNetTime is less than a day old. Otherwise pingHost runs the system ping
 * command and parses the received count and average round-trip time from its output. When it finds
 * a received count, it stores the new time and logs a PingNetEvent.
 */
package com.videogo.player

import android.content.Context
import android.text.format.DateUtils

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.oblatix.ezvizlog.OblatixLog

import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.regex.Pattern

import unnamed.AndroidpnLog
import unnamed.AppPreferences
import unnamed.LocalInfoManager
import unnamed.PingNetEvent

class PingWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    companion object {
        private val tag = PingWorker::class.java.simpleName
    }

    override fun doWork(): Result {

        val now = System.currentTimeMillis()
        val last = AppPreferences.pingNetTime.get()!!
        // E.g. a last ping 23 hours ago returns FAILURE at once; at 25 hours the ping runs.
        return if(now - last < DateUtils.DAY_IN_MILLIS) {
            Result.FAILURE
        } else {
            val domainAddress = LocalInfoManager.getInstance().cachedDomainAddress
            if (pingHost(domainAddress)) Result.SUCCESS else Result.FAILURE
        }
    }

    /**
     * ping 域名
     */
    private fun pingHost(target: String): Boolean {
        AndroidpnLog.debug(tag, "target = $target")
        // Matches a summary such as "4 packets transmitted, 3 received," giving 3.
        val pingPattern = Pattern.compile("(\\d+) received,")
        // Matches e.g. "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms"; splitting on '/' makes
        // split[1] the average, 12.3.
        val timePattern = Pattern.compile("= (\\S+) ms")
        val p: Process
        val reader: BufferedReader

        var ret = true
        var receivedCount = -1
        var avgTime = 0f
        try {
            p = Runtime.getRuntime()
                .exec("ping -c 4 -w 10 $target")
            reader = BufferedReader(InputStreamReader(p.inputStream))
        } catch (e: Exception) {
            AndroidpnLog.warnThrowable(tag, e)
            return false
        }
        try {
            var line = reader.readLine()

            while (line != null) {
                val pingMatcher = pingPattern.matcher(line)
                if (pingMatcher.find()) {
                    val match = pingMatcher.group(1)
                    receivedCount = Integer.parseInt(match)
                    AndroidpnLog.debug(tag, "receivedCount = $receivedCount")
                    line = reader.readLine()
                    continue
                }
                val timeMatcher = timePattern.matcher(line)
                if (timeMatcher.find()) {
                    val match = timeMatcher.group(1)
                    val split = match.split('/')
                    if (split.size > 2) {
                        avgTime = split[1].toFloat()
                        AndroidpnLog.debug(tag, "avgTime = $avgTime")
                    }
                }
                line = reader.readLine()
            }

            // Without a received line the time is not stored, so the next run tries again; zero
            // received still counts as success.
            if (receivedCount < 0) {
                ret = false
            } else {
                AppPreferences.pingNetTime.set(System.currentTimeMillis())
                // The second value is the fraction of packets received, e.g. 3 of 4 gives 0.75.
                OblatixLog.log(PingNetEvent(avgTime, receivedCount / 4f))
            }
        } catch (e: Exception) {
            AndroidpnLog.warnThrowable(tag, e)
            ret = false
        } finally {
            // Closes the reader on every path once the process has started, including parse
            // errors.
            reader.close()
        }
        return ret
    }
}
