/*
 * Configuration of one zone, read from a device and edited through copies. Most settings are boxed
 * Boolean or Integer, so null can mean "not set" rather than false or 0. id is the only primitive.
 * RelatedChanList holds the linked channels as RelatedChanListResp items, which have their own
 * copy().
 */
package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZoneConfigResp implements Serializable {
    private static final long serialVersionUID = -1180756230042426172L;
    // 防区唯一标识
    public int id;

    // 防区名称
    public String zoneName;

    // 防区类型 enum{normalOpenAlarmInput,NormalCloseAlarmInput,forced,panicButton, stayRegion,doorContact}
    // normalOpenAlarmInput:常开型报警输入, NormalCloseAlarmInput:常闭型报警输入, forced:强制旁路, panicButton:
    // 紧急报警按钮, stayRegion:留守区域, doorContact:门磁;
    public String zoneType;

    // 探测器类型 enum{Infrared,colWindow}
    // Infrared:红外幕帘;colWindow{冷弯钢窗};
    public String detectorType;

    // 所属分区编号 int
    public Integer subSystemNo;

    // 防区延时是否 可用 boolean
    public Boolean stayAwayEnabled;

    // 进入延时时间[0,600],单位:秒 int
    public Integer delayTime;

    // 是否使能防区响应旁路 boolean
    public Boolean chimeEnabled;

    // 防区响应旁路类型 enum{localAudio,alarmCenter,ipSpeaker,allEnabled} localAudio:本地声音
    // alarmCenter:报警中心 ipSpeaker:网络音柱 allEnabled:全部使能
    public String chimeWarningType;

    // 是否使能防区延时响应 boolean
    public Boolean silentEnabled;

    // 触发报警总次数是否有限 boolean
    public Boolean timeoutLimit;

    // 触发报警总限制次数 [0-100] int
    public Integer timeout;

    // 是否关联设备 boolean
    public Boolean relateDetector;

    // 设备序列号，长度[ 0,64] string
    public String detectorSeq;

    // 联动通道列表 List<RelatedChanListResp>
    public List<RelatedChanListResp> RelatedChanList;


    /**
     * Scalar fields are copied by reference. That is enough because String, Integer and Boolean
     * are immutable; only the list needs element-by-element copying.
     */
    public ZoneConfigResp copy() {
        ZoneConfigResp result = new ZoneConfigResp();

        result.id = id;
        result.zoneName = zoneName;
        result.zoneType = zoneType;
        result.detectorType = detectorType;
        result.subSystemNo = subSystemNo;
        result.delayTime = delayTime;
        result.stayAwayEnabled = stayAwayEnabled;
        result.chimeEnabled = chimeEnabled;
        result.chimeWarningType = chimeWarningType;
        result.silentEnabled = silentEnabled;
        result.timeoutLimit = timeoutLimit;
        result.timeout = timeout;
        result.relateDetector = relateDetector;
        result.detectorSeq = detectorSeq;
        // A null list stays null in the copy, and an empty list becomes a new empty list. Each
        // element must be non-null, since item.copy() is called on it.
        if (RelatedChanList != null) {
            result.RelatedChanList = new ArrayList<>();
            for (RelatedChanListResp item : RelatedChanList) {
                result.RelatedChanList.add(item.copy());
            }
        }

        return result;
    }
}
