/*
 * Keeps the last Wi-Fi name and password in a private shared-preferences file, so a later step of
 * the add flow can read them back as a WifiInfo.
 */
package com.hikvision.hikconnect.add.wificonfig.ap.utils

import android.app.Activity
import android.content.Context

object ApConfigDataCacheUtil {

    /**
     * 获取保存的wifi信息
     */
    fun getWifiInfo(context: Context): WifiInfo {
        // Both methods must use the same file name and keys, or getWifiInfo falls back to empty
        // strings.
        val sp = context.getSharedPreferences("add_ap_config_cache_info", Activity.MODE_PRIVATE)
        val wifiName = sp.getString("wifi_name", "")
        val passWord = sp.getString("pass_word", "")
        return WifiInfo(wifiName, passWord)
    }

    /**
     * 保存wifi名字、密码
     */
    fun saveWifiInfo(context: Context, ssid: String, password: String) {
        val sp = context.getSharedPreferences("add_ap_config_cache_info", Activity.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putString("wifi_name", ssid)
        editor.putString("pass_word", password)
        editor.apply()
    }

    /**
     * @ClassName WifiInfo
     * @Description wifi名称 密码
     */
    data class WifiInfo(
            val wifiSSId: String? = "",
            val password: String? = ""
    )
}
