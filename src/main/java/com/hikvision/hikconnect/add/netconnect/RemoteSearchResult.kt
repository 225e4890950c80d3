package com.hikvision.hikconnect.add.netconnect

import com.videogo.device.SearchDeviceInfo

/**
 * A cloud search's result: the device found (if any) and the error code, -1 when the query threw
 * nothing.
 */
class RemoteSearchResult {
    var searchDeviceInfo: SearchDeviceInfo? = null
    var errorCode = -1
}
