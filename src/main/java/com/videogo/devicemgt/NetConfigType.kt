/*
 * Lists network-configuration modes, each pairing a drawable with a string resource for display;
 * SOUND_WAVE and WIFI_OTHER_UNKNOWN carry -1 for both, so callers must check before using these as
 * resource ids.
 */
package com.videogo.devicemgt

import unnamed.R

enum class NetConfigType (val iconRes: Int, val definationRes: Int) {

    SMART_CONFIG(R.drawable.wireless_connection_shape, R.string.add_wireless_connect),
    QRCODE_BITMAP(R.drawable.wireless_connection_shape, R.string.add_wireless_connect),  // 二维码类型设备
    LINE_CONNECT(R.drawable.wired_connection_shape, R.string.wired_connection), // 网线连接
    AP_MODE(R.drawable.wireless_connection_shape, R.string.add_wireless_connect), // 普通ap模式
    OBLATIX_AP_MODE(R.drawable.wireless_connection_shape, R.string.add_wireless_connect),
    SOUND_WAVE(-1, -1), // 声波
    WIFI_OTHER_UNKNOWN(-1, -1) // 该设备走其它配网模式
}
