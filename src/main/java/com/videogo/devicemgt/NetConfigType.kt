package com.videogo.devicemgt

import unnamed.ResourceIds

enum class NetConfigType (val iconRes: Int, val definationRes: Int) {

    SMART_CONFIG(ResourceIds.drawable.wireless_connection_shape, ResourceIds.string.add_wireless_connect),
    QRCODE_BITMAP(ResourceIds.drawable.wireless_connection_shape, ResourceIds.string.add_wireless_connect),  // 二维码类型设备
    LINE_CONNECT(ResourceIds.drawable.wired_connection_shape, ResourceIds.string.wired_connection), // 网线连接
    AP_MODE(ResourceIds.drawable.wireless_connection_shape, ResourceIds.string.add_wireless_connect), // 普通ap模式
    OBLATIX_AP_MODE(ResourceIds.drawable.wireless_connection_shape, ResourceIds.string.add_wireless_connect),
    SOUND_WAVE(-1, -1), // 声波
    WIFI_OTHER_UNKNOWN(-1, -1) // 该设备走其它配网模式
}
