package com.hikvision.hikconnect.add.netconnect.repair.operates

/**
 * The repair steps, in the order the chain runs them.
 */
enum class TypeOperate {
    CONFIG_DEVICE_SERVER_ADDRESS,
    SEARCH_DEVICE_ON_SERVER,
    ADD_DEVICE_TO_SERVER,
    REDICT_ON_SERVER
}
