/*
 * Checks a device's login credentials by logging in through the network SDK and then logging out
 * at once. It is a Callable so callers can wrap it in an observable. A failed login becomes a
 * BaseException carrying the offset SDK error, and a successful one returns true.
 */
package com.hikvision.hikconnect.add.unbind.fragments

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30
import com.videogo.exception.BaseException
import unnamed.AndroidpnLog
import unnamed.AppManager
import java.util.concurrent.Callable

internal class DeviceLoginCallable(private val ip: String, private val port: Int,
                          private val username: String, private val password: String) :
        Callable<Boolean> {
    override fun call(): Boolean {
        val deviceInfo = NET_DVR_DEVICEINFO_V30()
        val liUserID: Int = AppManager.getInstance().hcNetSdk.NET_DVR_Login_V30(ip, port,
                username, password, deviceInfo)
        // A returned ID of -1 counts as failure, and throwError never returns, so the logout below
        // runs only after a successful login.
        if (liUserID == -1) {
            val error: Int = AppManager.getInstance().hcNetSdk.NET_DVR_GetLastError()
            throwError(errorCode = error)
        }
        val returnLogout: Boolean = AppManager.getInstance().hcNetSdk.NET_DVR_Logout_V30(liUserID)
        AndroidpnLog.error("DeviceUnbindHomePresenter", "是否登出成功$returnLogout")
        return true
    }

    // SDK error codes are offset by 330000
    private fun throwError(errorCode: Int) {
        // For example, SDK error 1 becomes 330001, which LoginCheckObserver maps to the
        // wrong-password message.
        throw BaseException(errorCode + 330000)
    }
}
