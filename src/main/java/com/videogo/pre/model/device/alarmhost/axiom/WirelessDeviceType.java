package com.videogo.pre.model.device.alarmhost.axiom;

import java.io.Serializable;

/**
 * Only the order of the constants decides ordinal(), so adding one in the middle shifts ordinals.
 */
public enum WirelessDeviceType implements Serializable {
    REMOTE_CTRL, // 遥控器
    DETECTOR,    // 探测器
    SIREN,       // 无线声光报警器
    REPEATER,    // 无线中继器
    OUTPUT_MODULE,// 无线输出模块
    CARD        // 无线卡
}
