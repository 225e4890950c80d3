/*
 * Works out which app process the code is running in and maps that process name onto a fixed enum.
 * The name is read once, lazily, on first access to CURRENT_PROCESS. On API 22 and up it comes
 * from /proc/<pid>/cmdline, and below that from the ActivityManager list of running processes,
 * reached through the app context that AppManager holds. A failed read, a null name or an empty
 * name all give UNKNOWN, and so does any name that matches no entry.
 */
package com.videogo.constant

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import unnamed.AndroidpnLog
import unnamed.AppManager
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * app进程名
 */
enum class AppProcess(private val processName: String) {
    /**
     * The empty name is never matched, because empty names return early, so this entry is reached
     * only as the fallback.
     */
    UNKNOWN(""),
    MAIN("com.elvoro.Laview"),
    ;

    companion object {
        private val TAG = AppProcess::class.java.simpleName
        @JvmStatic
        val CURRENT_PROCESS: AppProcess by lazy { detectCurrentProcess() }

        /**
         * 使用 /proc/<pid>/cmdline 获取进程名
         */
        private fun readProcessName(pid: Int): String? {
            var br: BufferedReader? = null
            try {
                br = BufferedReader(FileReader("/proc/$pid/cmdline"))
                // cmdline has no newline and its arguments end in NUL bytes, so readLine returns
                // the whole file and trim strips the trailing NULs, since NUL is below space.
                val procName = br.readLine()
                // A null or empty line is returned as it is, and only a non-empty one is trimmed.
                // The caller then treats the empty case as UNKNOWN.
                return if (TextUtils.isEmpty(procName)) {
                    procName
                } else {
                    procName.trim { it <= ' ' }
                }

            } catch (e: Exception) {
                // Any read error, such as a missing file, is logged here and falls through to
                // return null.
                AndroidpnLog.error(TAG, "getProcessName fail. exception=$e")
            } finally {
                try {
                    br?.close()
                } catch (e: IOException) {
                    AndroidpnLog.warnThrowable(TAG, e)
                }
            }
            return null
        }

        /**
         * read the process name from /proc or from ActivityManager and map it to an AppProcess
         */
        fun detectCurrentProcess(): AppProcess {
            val pid = android.os.Process.myPid()
            val processName: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                AndroidpnLog.debug(TAG, "do getProcessNameByCmd")
                readProcessName(pid)
            } else {
                AndroidpnLog.debug(TAG, "do getProcessNameByAms")
                val manager = AppManager.getInstance().appContext
                        .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

                // runningAppProcesses can be null, and a pid that is missing from the list also
                // gives a null name.
                manager.runningAppProcesses
                        ?.firstOrNull { it.pid == pid }
                        ?.processName
            }
            AndroidpnLog.debug(TAG, "processName=$processName")
            return if (!TextUtils.isEmpty(processName)) {
                // Exact string match, so a name like "com.elvoro.Laview:push" maps to UNKNOWN.
                values().firstOrNull { it.processName == processName } ?: UNKNOWN
            } else {
                UNKNOWN

            }
        }
    }
}
