package com.hikvision.hikconnect.liveplay.base.component.base

/**
 * 组件在播放窗口上的显示方式：SINGLE 只在当前设备的窗口上显示，MULTIPLE 可在多个设备的窗口上显示，
 * UNITY 在所有窗口上统一显示
 */
enum class DisplayType {
    SINGLE,
    MULTIPLE,
    UNITY
}
