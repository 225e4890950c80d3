/*
 * Declares device and channel settings calls as Observables. DeviceBiz implements each one with a
 * single DeviceApi request: setters emit only completion, and queries emit a response bean or a
 * device type code.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;

import rx.Observable;

public interface IDeviceBiz {

    Observable<Void> setHiddnsConfig(String deviceSerial, String domain, int domainType, int networkType, int port);

    Observable<Void> setPresetConfig(String deviceSerial, int networkType, String name, int presetId);

    Observable<Void> setCameraVisible(String cameraId, int visible, int observeLinkTiggleType);

    /**
     * 批量修改通道名称
     * <p>
     * cameraIds  逗号分隔
     * name       逗号分隔
     */
    Observable<Void> batchUpdateName(String cameraIds, String name, String observeLinkTiggleType);

    Observable<QueryMotionDetectAreaResp> queryMotionDetectArea(String deviceId, int channelNo);

    Observable<Void> configMotionDetectArea(String deviceId, int channelNo, int sensitive, int status, String areaDescription);

    /**
     * Emits the device type as an Integer taken from the response's code field.
     */
    Observable<Integer> queryDeviceType(String deviceId);
}
