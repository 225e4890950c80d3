package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaDetailResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDefendAreaTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetDetectorTypeListResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoicePyromotResp;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;
import com.videogo.pre.model.device.alarmhost.SubSystemInfo;

import java.util.List;

import rx.Observable;

/**
 * Alarm host operations; each call targets one device by serial number.
 */
public interface IAlarmHostBiz {

    /**
     * 获取报警主机子系统
     *
     * @param deviceSerial 设备序列号
     * @param status       撤防状态
     */
    Observable<List<SubSystemInfo>> getSubSystem(String deviceSerial, int status);

    /**
     * 修改报警主机的单个布防撤防状态
     *
     * @param deviceSerial 设备序列号
     * @param subSystemId  子系统ID
     * @param status       设防状态 0：撤防   1：布防
     */
    Observable<Void> setSubSystemStatus(String deviceSerial, int subSystemId, int status);


    /**
     * 设置单个子系统的延时时间
     *
     * @param deviceSerial 设备序列号
     * @param inDelay      入侵延时，单位秒
     * @param outDelay     离开延时，单位秒
     */
    Observable<Void> setSystemDelay(String deviceSerial, int subSystemId, int inDelay, int outDelay);


    /**
     * 设置单个防区的默认布防类型
     *
     * @param deviceSerial  设备序列号
     * @param defendType    防区类型
     * @param defendTypeVal 防区类型值
     */
    Observable<Void> setDefendType(String deviceSerial, int defendType, int defendTypeVal);



    /**
     * 获取防区类型支持
     *
     * @param deviceSerial 设备序列号
     */
    Observable<GetDefendAreaTypeListResp> getDefendTypeList(String deviceSerial);

    /**
     * 获取探测器类型支持
     *
     * @param deviceSerial 设备序列号
     */
    Observable<GetDetectorTypeListResp> getDetectorTypeList(String deviceSerial);

    /**
     * 获取系统事件声音状态
     *
     * @param deviceSerial 设备序列号
     */
    Observable<GetVoiceStateResp> getVoiceState(String deviceSerial);

    /**
     * 设置系统事件播放状态
     *
     * @param deviceSerial 设备序列号
     * @param voiceState   播放状态  0 不播放， 1 播放
     */
    Observable<Void> setVoiceState(String deviceSerial, int voiceState);


    /**
     * 获取防区详细信息
     *
     * @param deviceSerial 设备序列号
     * @param defendId     防区号id
     */
    Observable<GetDefendAreaDetailResp> getDefendAreaDetail(String deviceSerial, int defendId);

    /**
     * 设置探测器类型值
     *
     * @param deviceSerial 设备序列号
     * @param detectorType 探测器类型
     * @param typeVal      探测器值
     */
    Observable<Void> setDetectorType(String deviceSerial, String detectorType, int typeVal);

    /**
     * 设置防区名称
     *
     * @param deviceSerial 设备序列号
     * @param defendId     防区号id
     * @param defendName   防区名
     */
    Observable<Void> setDefendName(String deviceSerial, int defendId, String defendName);

    /**
     * 设置防区类型名称
     *
     * @param deviceSerial 设备序列号
     * @param typeVal      防区类型值
     */
    Observable<Void> setDefendAreaType(String deviceSerial, String defendType, int typeVal);

    /**
     * 设置防区入侵延时
     *
     * @param deviceSerial 设备序列号
     * @param defendIndex  防区号
     * @param inDelay      入侵延时
     */
    Observable<Void> setInDelayTime(String deviceSerial, int defendIndex, int inDelay);

    /**
     * 设置防区离开延时
     *
     * @param deviceSerial 设备序列号
     * @param defendIndex  防区号
     * @param outDelay     离开延时
     */
    Observable<Void> setOutDelayTime(String deviceSerial, int defendIndex, int outDelay);

    /**
     * 设置报警主机设防类型
     *
     * @param deviceSerial   设备序列号
     * @param defendIndex    防区号
     * @param defendTypeValue 布防类型
     */
    Observable<Void> setByPassState(String deviceSerial, int defendIndex, int defendTypeValue);

    /**
     * 添加防区
     *
     * @param deviceSerial   设备序列号
     * @param defendIndex    防区号
     * @param defendTypeValue 布防类型
     */
    Observable<Integer> addDefend(String deviceSerial, int defendIndex, String defendTypeValue);

    /**
     * 删除防区
     *
     * @param deviceSerial   设备序列号
     * @param defendIndex    防区号
     */
    Observable<Void> deleteDefendArea(int defendIndex, String deviceSerial);

    /**
     * 设置系统事件播放状态
     *
     * @param deviceSerial 设备序列号
     * @param promotType   播放状态  0 本地播放， 1 远程播放
     */
    Observable<Void> setVoicePromot(String deviceSerial, int promotType);

    /**
     * 获取系统事件播放状态
     *
     * @param deviceSerial 设备序列号
     */
    Observable<GetVoicePyromotResp> getVoicePromot(String deviceSerial);

    /**
     * 撤销报警
     *
     * @param deviceSerial 设备序列号
     * @param deviceId     防区号
     */
    Observable<Void> subSystemDelAlarm(String deviceSerial, int deviceId);


    /**
     * Binds an IPC channel identified by sub serial and channel number to the given zone.
     */
    Observable<Void> addDefendIpc(String deviceSerial, String subSerial/*设备序列号*/
            , int channelNo/*通道号*/, int defendIndex/*防区号*/);
}
