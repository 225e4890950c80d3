/*
 * Declares door-access device operations as Observables: remote opening, door status, password
 * checks and changes, door timeout, and alarm record fetches.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.DoorAlarmInfo;

import java.util.Calendar;
import java.util.List;

import rx.Observable;

/**
 * getDoorAlarmList fetches one page inside a Calendar range using offset and count.
 * getAllDoorAlarmList takes only serial and channel and emits a plain List instead of a
 * DoorAlarmInfo wrapper.
 */
public interface IEntraceGuardBiz {

    /**
     * 远程开门
     */
    Observable<Integer> operateDoor(String deviceSerial, int channelNo, String videoLevel);

    /**
     * 获取门状态
     */
    Observable<Integer> getDoorStatus(String deviceSerial);


    /**
     * 验证门禁密码
     */
    Observable<Void> validatePwd(String deviceSerial, String oldPassword);

    /**
     * 设置门禁密码
     */
    Observable<Void> setPassword(String deviceSerial, String oldPassword, String newPassword);

    /**
     * 设置门禁超时时间
     */
    Observable<Void> setDoorTime(String deviceSerial, int doorTime);

    /**
     * 获取门禁报警记录
     */
    Observable<DoorAlarmInfo> getDoorAlarmList(String deviceSerial, int channelNo, int type, Calendar startTime, Calendar endTime, int offset, int count);

    /**
     * 获取所有门禁记录
     */
    Observable<List<DoorAlarmDataInfo>> getAllDoorAlarmList(String deviceSerial, int channelNo);
}
