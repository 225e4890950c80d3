/*
 * Declares add, update and delete for a sensor sub-device on a host. Each call is addressed by the
 * host serial plus a key code and emits only completion.
 */
package com.videogo.pre.biz.device;

import rx.Observable;

public interface IEvbezaBiz {
    /**
     * 更新感烟温传感器子设备
     */
    Observable<Void> updateEvbezaDevice(String deviceSerial, String keyCode);

    /**
     * 添加感烟温传感器子设备
     */
    Observable<Void> addEvbezaDevice(String deviceSerial, String keyCode);

    /**
     * 删除感烟温传感器子设备
     */
    Observable<Void> deleteEvbezaDevice(String deviceSerial, String keyCode);
}
