/*
 * Names why network configuration runs: adding a device or reconfiguring its network.
 */
package com.videogo.devicemgt

enum class NetConfigPurpose{
    DEVICE_ADD,
    RECONFIG_NETWORK
}
