/*
 * Implements IDeviceBiz by creating a DeviceApi client from the domain Retrofit on every call and
 * forwarding the arguments in order. Setter results are mapped to null so subscribers learn only
 * of completion. queryMotionDetectArea passes its response bean through unchanged, and
 * queryDeviceType reduces its response to the code field. The class holds no state.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.QueryDeviceTypeResp;
import com.videogo.pre.http.bean.device.QueryMotionDetectAreaResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.functions.Func1;
import rx.Observable;

public class DeviceBiz implements IDeviceBiz {

    /**
     * The constructor does nothing because the class has no fields, so any number of instances
     * behave alike.
     */
    public DeviceBiz() {
    }

    @Override
    public Observable<Void> setHiddnsConfig(String deviceId, String hikDDNS,
                                            int hikDdnsEnable, int enable,int port) {
        // Arguments go to setHiddnsConfig in the order they arrive, so their positions, not the
        // names used here, decide what the request carries.
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class)
                .setHiddnsConfig(deviceId, hikDDNS, hikDdnsEnable, enable, port).map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> setPresetConfig(String deviceId, int operateMode,
                                             String name, int presetId) {
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class)
                .setPresetConfig(deviceId, operateMode, name, presetId)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> setCameraVisible(String deviceSerial, int channelNo, int visible) {
        // DeviceApi receives the three arguments in order as serial, channel number and visibility
        // value.
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class)
                .setCameraVisible(deviceSerial, channelNo, visible)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Void> batchUpdateName(String cameraIds, String name, String observeLinkTiggleType) {
        // cameraIds and name are comma-separated per the interface and are sent as single strings,
        // with no splitting or count check here.
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class)
                .batchUpdateName(cameraIds, name,observeLinkTiggleType)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<QueryMotionDetectAreaResp> queryMotionDetectArea(String deviceId, int channelNo) {
        // This is the only method that returns the API Observable unmapped, so subscribers get the
        // full QueryMotionDetectAreaResp.
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class)
                .queryMotionDetectArea(deviceId,channelNo);
    }

    @Override
    public Observable<Void> configMotionDetectArea(String deviceId, int channelNo, int sensitive, int status, String areaDescription) {
        // sensitive, status and areaDescription are forwarded untouched; no range check happens
        // here.
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class)
                .configMotionDetectArea(deviceId,channelNo,sensitive,status,areaDescription)
                .map(new Func1<BaseResp, Void>() {
                    @Override
                    public Void call(BaseResp baseResp) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<Integer> queryDeviceType(String deviceId) {
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class)
                .queryDeviceType(deviceId)
                .map(new Func1<QueryDeviceTypeResp, Integer>() {
                    @Override
                    public Integer call(QueryDeviceTypeResp deviceTypeResp) {
                        // Emits the response's code field as the device type, so a response whose
                        // code is 3 emits 3.
                        return deviceTypeResp.code;
                    }
                });
    }
}
