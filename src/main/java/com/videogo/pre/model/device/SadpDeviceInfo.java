/*
 * Holds the address, ports, serial numbers and four int flags of one device, and reduces the flags
 * to one of three status codes in getStatus. Callers either fill fields after the no-arg
 * constructor or pass byte flags to one of the two other constructors.
 */
package com.videogo.pre.model.device;

import java.io.Serializable;

public class SadpDeviceInfo implements Serializable {
    public static final int STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL = 1;// 激活,支持但未开启hc协议
    public static final int STATUS_NOT_ACTIVED = 2;// 未激活
    public static final int STATUS_ACTIVED_OTHER = 3;// 激活,其他情况

    public String ipV4Address = ""; // 设备IPv4地址
    /**
     * The 8000 and 80 defaults remain unless a caller overwrites them, because neither constructor
     * with arguments sets a port or the IPv4 address.
     */
    public int port = 8000;// 设备端口信息
    public String deviceSerialNo = ""; // 设备序列号
    public String fullSerialNo = ""; // 设备完整序列号
    public int httpPort = 80; // 设备http端口号
    public int isActivated; // 是否激活，1：未激活
    public int enableHCPlatform; // 是否支持综合安防平台
    public int isOpenHCPlatform; // 是否开启综合安防平台
    public int isModifyPassword; // 设备是否支持修改密码

    public SadpDeviceInfo() {
    }

    /**
     * Each byte is widened to int with its sign, so only a byte of exactly 1 passes the checks in
     * getStatus. deviceSerialNo stays empty.
     */
    public SadpDeviceInfo(String serialNo, byte ia, byte ce, byte oh, byte cp) {
        fullSerialNo = serialNo;
        isActivated = ia;
        enableHCPlatform = ce;
        isOpenHCPlatform = oh;
        isModifyPassword = cp;
    }

    /**
     * This behaves like the other constructor, and additionally stores s as deviceSerialNo.
     */
    public SadpDeviceInfo(String serialNo, String s, byte ia, byte ce, byte oh, byte cp) {
        isActivated = ia;
        enableHCPlatform = ce;
        isOpenHCPlatform = oh;
        isModifyPassword = cp;

        deviceSerialNo = s;
        fullSerialNo = serialNo;
    }

    /**
     * Activation is checked first, so an unactivated device is always STATUS_NOT_ACTIVED. Example:
     * isActivated 0, enableHCPlatform 1 and isOpenHCPlatform 0 gives 1, but isOpenHCPlatform 1
     * gives 3.
     */
    public int getStatus() {
        // isActivated 为 1 表示未激活
        if (isActivated == 1) {
            return STATUS_NOT_ACTIVED;
        } else {
            if (enableHCPlatform == 1 && isOpenHCPlatform != 1) {
                return STATUS_ACTIVED_NOT_ENABLE_OPENED_HC_PROTOCOL;
            } else {
                return STATUS_ACTIVED_OTHER;
            }
        }
    }
}
