/*
 * Holds one wireless detector zone attached to a camera, as a bean whose fields each carry a
 * ReportKey key equal to the field name. Callers fill it through the setters and read it back
 * through the getters. convToPeripheralInfo is the only logic: it copies most of the values into a
 * new PeripheralInfo. No state is shared between instances, and no call order is required.
 */
package com.videogo.restful.bean.resp;

import com.videogo.device.PeripheralInfo;

import unnamed.ReportKey;

/**
 * 摄像机关联的无线防区
 *
 * @ClassName: DetectorItem
 */
public class DetectorItem {
    /**
     * 通道记录id
     */
    @ReportKey(value = "id")
    private int id;
    /**
     * 通道号
     */
    @ReportKey(value = "channelNo")
    private int channelNo;

    /**
     * 通道序列号
     */
    @ReportKey(value = "channelSerial")
    private String channelSerial;

    /**
     * 设备序列号
     */
    @ReportKey(value = "deviceSerial")
    private String deviceSerial;

    /**
     * 防区状态
     */
    @ReportKey(value = "channelState")
    private int channelState;

    /**
     * 视频通道类型
     */
    @ReportKey(value = "channelType")
    private String channelType;

    /**
     * 视频通道定义id
     */
    @ReportKey(value = "channelTypeStr")
    private String channelTypeStr;

    /**
     * 安装地点
     */
    @ReportKey(value = "location")
    private String location;

    /**
     * 历史图片地址
     */
    @ReportKey(value = "picPath")
    private String picPath;

    /**
     * 掉线状态
     */
    @ReportKey(value = "zfStatus")
    private int zfStatus;
    /**
     * 低电压状态
     */
    @ReportKey(value = "uvStatus")
    private int uvStatus;
    /**
     * 红外灯状态
     */
    @ReportKey(value = "iwcStatus")
    private int iwcStatus;
    /**
     * 电量在线状态
     */
    @ReportKey(value = "olStatus")
    private int olStatus;

    /**
     * 可扩展整型
     */
    @ReportKey(value = "extInt")
    private int extInt;

    /**
     * 可扩展字符串
     */
    @ReportKey(value = "extStr")
    private String extStr;

    /**
     * 创建时间
     */
    @ReportKey(value = "createTime")
    private String createTime;

    /**
     * 更新时间
     */
    @ReportKey(value = "updateTime")
    private String updateTime;

    /**
     * 报警器报警开关
     */
    @ReportKey(value = "alarmEnableStatus")
    private String alarmEnableStatus;

    /**
     * 在家布防
     */
    @ReportKey(value = "atHomeEnable")
    private boolean atHomeEnable;

    /**
     * 外出布防
     */
    @ReportKey(value = "outDoorEnable")
    private boolean outDoorEnable;

    /**
     * 晚间布防
     */
    @ReportKey(value = "sleepEnable")
    private boolean sleepEnable;

    /**
     * 设备图片地址-前缀
     */
    @ReportKey(value = "devicePreUrl")
    private String devicePreUrl;

    /**
     * The accessors below read and write the fields directly with no checks. int fields stay 0,
     * booleans false and Strings null until set. Setters take null, empty strings or any int, so a
     * 0 cannot be told apart from an unset value.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelSerial() {
        return channelSerial;
    }

    public void setChannelSerial(String channelSerial) {
        this.channelSerial = channelSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getChannelState() {
        return channelState;
    }

    public void setChannelState(int channelState) {
        this.channelState = channelState;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelTypeStr() {
        return channelTypeStr;
    }

    public void setChannelTypeStr(String channelTypeStr) {
        this.channelTypeStr = channelTypeStr;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * zfStatus, uvStatus, iwcStatus and olStatus are kept as raw ints. Nothing here limits their
     * range or maps them to meanings.
     */
    public int getZfStatus() {
        return zfStatus;
    }

    public void setZfStatus(int zfStatus) {
        this.zfStatus = zfStatus;
    }

    public int getUvStatus() {
        return uvStatus;
    }

    public void setUvStatus(int uvStatus) {
        this.uvStatus = uvStatus;
    }

    public int getIwcStatus() {
        return iwcStatus;
    }

    public void setIwcStatus(int iwcStatus) {
        this.iwcStatus = iwcStatus;
    }

    public int getOlStatus() {
        return olStatus;
    }

    public void setOlStatus(int olStatus) {
        this.olStatus = olStatus;
    }

    public int getExtInt() {
        return extInt;
    }

    public void setExtInt(int extInt) {
        this.extInt = extInt;
    }

    public String getExtStr() {
        return extStr;
    }

    public void setExtStr(String extStr) {
        this.extStr = extStr;
    }

    /**
     * createTime and updateTime are plain strings and are never parsed, so whatever text was set
     * is returned unchanged.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * alarmEnableStatus is a String, unlike the three boolean arming flags that follow, and is
     * passed on as text.
     */
    public String getAlarmEnableStatus() {
        return alarmEnableStatus;
    }

    public void setAlarmEnableStatus(String alarmEnableStatus) {
        this.alarmEnableStatus = alarmEnableStatus;
    }

    /**
     * The boolean flags use the is- prefix for their getters and default to false when never set.
     */
    public boolean isAtHomeEnable() {
        return atHomeEnable;
    }

    public void setAtHomeEnable(boolean atHomeEnable) {
        this.atHomeEnable = atHomeEnable;
    }

    public boolean isOutDoorEnable() {
        return outDoorEnable;
    }

    public void setOutDoorEnable(boolean outDoorEnable) {
        this.outDoorEnable = outDoorEnable;
    }

    public boolean isSleepEnable() {
        return sleepEnable;
    }

    public void setSleepEnable(boolean sleepEnable) {
        this.sleepEnable = sleepEnable;
    }

    public String getDevicePreUrl() {
        return devicePreUrl;
    }

    public void setDevicePreUrl(String devicePreUrl) {
        this.devicePreUrl = devicePreUrl;
    }

    /**
     * Builds a PeripheralInfo from this detector by reading each value through its getter and
     * assigning it to the field of the same name. The result has no link back to this item, and
     * this item is not changed.
     */
    public PeripheralInfo convToPeripheralInfo() {
        // A fresh PeripheralInfo is created on every call. Every value copied is either a
        // primitive or an immutable String, so changing this item afterwards leaves an info
        // already returned as it was.
        PeripheralInfo info = new PeripheralInfo();
        // The copy writes straight to PeripheralInfo's fields. Those fields must stay reachable
        // from this package with compatible types, or this method stops compiling.
        info.channelNo = this.getChannelNo();
        info.channelSerial = this.getChannelSerial();
        info.channelState = this.getChannelState();
        info.channelType = this.getChannelType();
        info.channelTypeStr = this.getChannelTypeStr();
        info.createTime = this.getCreateTime();
        info.deviceSerial = this.getDeviceSerial();
        info.extInt = this.getExtInt();
        info.id = this.getId();
        info.iwcStatus = this.getIwcStatus();
        info.location = this.getLocation();
        info.olStatus = this.getOlStatus();
        info.picPath = this.getPicPath();
        info.updateTime = this.getUpdateTime();
        info.uvStatus = this.getUvStatus();
        info.zfStatus = this.getZfStatus();
        // The alarm switch string and the three arming booleans are copied as they are, with no
        // conversion between text and boolean.
        info.alarmEnableStatus = this.getAlarmEnableStatus();
        info.atHomeEnable = this.isAtHomeEnable();
        info.outDoorEnable = this.isOutDoorEnable();
        info.sleepEnable = this.isSleepEnable();
        // devicePreUrl is copied last. After this the info is complete and returned, and the
        // caller owns it.
        info.devicePreUrl = this.getDevicePreUrl();
        return info;
    }
}
