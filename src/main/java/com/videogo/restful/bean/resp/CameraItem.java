/*
 * Holds one camera entry as plain get/set pairs and converts it into a CameraInfoEx through
 * convToCameraInfo. Every field carries a ReportKey annotation whose value repeats the field's own
 * name. No setter checks or derives anything, so each value reads back exactly as it was stored.
 * convToCameraInfo builds a fresh CameraInfoEx on each call. It copies most values through setters
 * and the rest by direct field assignment, forwards capability only when it is non-empty, and does
 * not read supportExt or supportExtShort.
 */
package com.videogo.restful.bean.resp;

import android.text.TextUtils;

import com.videogo.camera.CameraInfoEx;

import unnamed.ReportKey;

/**
 * The class has only the implicit no-argument constructor, so every field starts at its Java
 * default (null, 0, 0.0 or false) until a setter runs.
 */
public class CameraItem {
    /**
     * Declared ahead of the other fields together with its accessors; convToCameraInfo reads this
     * field directly rather than through getUserCount.
     */
    @ReportKey(value ="userCount")
    private int userCount;

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    /**
     * convToCameraInfo passes this to CameraInfoEx.setCameraId, whose name differs in
     * capitalisation from this field.
     */
    @ReportKey(value ="cameraID")
    private String cameraID;

    @ReportKey(value ="cameraName")
    private String cameraName;

    @ReportKey(value ="channelNo")
    private int channelNo;

    @ReportKey(value ="bigThumbnailUrl")
    private String bigThumbnailUrl;

    @ReportKey(value ="midThumbnailUrl")
    private String midThumbnailUrl;

    @ReportKey(value ="smallThumbnailUrl")
    private String smallThumbnailUrl;

    /**
     * convToCameraInfo hands this to CameraInfoEx.setDeviceSerial, so the two classes name the
     * same value differently.
     */
    @ReportKey(value ="deviceSerialNo")
    private String deviceSerialNo;

    @ReportKey(value ="type")
    private int type;

    @ReportKey(value ="alarmCount")
    private int alarmCount;

    @ReportKey(value ="videoLevel")
    private int videoLevel;

    /**
     * Forwarded by convToCameraInfo only when TextUtils.isEmpty reports it non-empty, so null or
     * "" leaves the target's capability as CameraInfoEx sets it by default.
     */
    @ReportKey(value ="capability")
    private String capability;

    @ReportKey(value ="defence")
    private int defence;

    @ReportKey(value ="status")
    private int status;

    /**
     * Not read by convToCameraInfo, so this value stays on the item and does not reach the
     * converted CameraInfoEx.
     */
    @ReportKey(value ="supportExtShort")
    private String supportExtShort;

    @ReportKey(value ="fullModel")
    private String fullModel;

    /**
     * The defence start, stop and period values are kept as strings; conversion passes them
     * through unchanged, without parsing.
     */
    @ReportKey(value ="defenceStartTime")
    private String defenceStartTime;

    @ReportKey(value ="defenceStopTime")
    private String defenceStopTime;

    @ReportKey(value ="defencePeriod")
    private String defencePeriod;

    @ReportKey(value ="defencePlanEnable")
    private int defencePlanEnable;

    @ReportKey(value ="permission")
    private int permission;

    /**
     * Longitude and latitude are doubles and are copied to CameraInfoEx through setLongitude and
     * setLatitude with no range check.
     */
    @ReportKey(value ="longitude")
    private double longitude;

    @ReportKey(value ="latitude")
    private double latitude;

    @ReportKey(value ="radius")
    private int radius;

    @ReportKey(value ="gpsDefence")
    private int gpsDefence;

    /**
     * Because this is a boolean, its getter follows the bean convention and is named isAdded
     * rather than getAdded.
     */
    @ReportKey(value ="added")
    private boolean added;
    
    /**
     * 第三方设备ID
     */
    @ReportKey(value ="thirdDevId")
    private String thirdDevId;
    
    /**
     * 设备是否分享
     */
    @ReportKey(value ="isShared")
    private int isShared;
    
    /**
     * 设备是否上广场
     */
    @ReportKey(value ="squareStatus")
    private int squareStatus;
    
    /**
     * 设备分享者账号
     */
    @ReportKey(value ="inviterName")
    private String inviterName;
    
    /**
     * 设备分享者手机号码
     */
    @ReportKey(value ="inviterPhone")
    private String inviterPhone;
    
    /**
     * 设备wifi无线信号强度
     */
    @ReportKey(value ="signal")
    private int signal;
    
    /**
     * convToCameraInfo copies this by direct field assignment, like the five commented fields
     * above it, instead of through a CameraInfoEx setter.
     */
    @ReportKey(value ="forceStreamType")
    private int forceStreamType;
    
    /**
     * for support extend info
     */
    @ReportKey(value ="supportExt")
    private String supportExt;
    
    /**
     * convToCameraInfo reads streamBizUrl, powerStatus and userCount straight from their fields;
     * their getters return the same values.
     */
    @ReportKey(value ="streamBizUrl")
    private String streamBizUrl;
    
    @ReportKey(value ="powerStatus")
    private int powerStatus;
    
    /**
     * The only field whose type is neither primitive nor String; convToCameraInfo passes it to
     * setDeviceChannel as it stands, including when it is null.
     */
    @ReportKey(value ="deviceChannel")
    private DeviceChannelInfo deviceChannel;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getBigThumbnailUrl() {
        return bigThumbnailUrl;
    }

    public void setBigThumbnailUrl(String bigThumbnailUrl) {
        this.bigThumbnailUrl = bigThumbnailUrl;
    }

    public String getMidThumbnailUrl() {
        return midThumbnailUrl;
    }

    public void setMidThumbnailUrl(String midThumbnailUrl) {
        this.midThumbnailUrl = midThumbnailUrl;
    }

    public String getSmallThumbnailUrl() {
        return smallThumbnailUrl;
    }

    public void setSmallThumbnailUrl(String smallThumbnailUrl) {
        this.smallThumbnailUrl = smallThumbnailUrl;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public String getCapability() {
        return capability;
    }

    public void setCapability(String capability) {
        this.capability = capability;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSupportExtShort() {
        return supportExtShort;
    }

    public void setSupportExtShort(String supportExtShort) {
        this.supportExtShort = supportExtShort;
    }

    public String getFullModel() {
        return fullModel;
    }

    public void setFullModel(String fullModel) {
        this.fullModel = fullModel;
    }

    public String getDefenceStartTime() {
        return defenceStartTime;
    }

    public void setDefenceStartTime(String defenceStartTime) {
        this.defenceStartTime = defenceStartTime;
    }

    public String getDefenceStopTime() {
        return defenceStopTime;
    }

    public void setDefenceStopTime(String defenceStopTime) {
        this.defenceStopTime = defenceStopTime;
    }

    public String getDefencePeriod() {
        return defencePeriod;
    }

    public void setDefencePeriod(String defencePeriod) {
        this.defencePeriod = defencePeriod;
    }

    public int getDefencePlanEnable() {
        return defencePlanEnable;
    }

    public void setDefencePlanEnable(int defencePlanEnable) {
        this.defencePlanEnable = defencePlanEnable;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getGpsDefence() {
        return gpsDefence;
    }

    public void setGpsDefence(int gpsDefence) {
        this.gpsDefence = gpsDefence;
    }

    /**
     * Boolean accessor pair; convToCameraInfo calls isAdded and passes the result to
     * CameraInfoEx.setAdded.
     */
    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public String getThirdDevId() {
        return thirdDevId;
    }

    public void setThirdDevId(String thirdDevId) {
        this.thirdDevId = thirdDevId;
    }

    public int getIsShared() {
        return isShared;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    public int getSquareStatus() {
        return squareStatus;
    }

    public void setSquareStatus(int squareStatus) {
        this.squareStatus = squareStatus;
    }

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public String getInviterPhone() {
        return inviterPhone;
    }

    public void setInviterPhone(String inviterPhone) {
        this.inviterPhone = inviterPhone;
    }

    public int getSignal() {
        return signal;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getForceStreamType() {
        return forceStreamType;
    }

    public void setForceStreamType(int forceStreamType) {
        this.forceStreamType = forceStreamType;
    }

    /**
     * Along with supportExtShort, this value is not read by convToCameraInfo.
     */
    public String getSupportExt() {
        return supportExt;
    }

    public void setSupportExt(String supportExt) {
        this.supportExt = supportExt;
    }

    public String getStreamBizUrl() {
        return streamBizUrl;
    }

    public void setStreamBizUrl(String streamBizUrl) {
        this.streamBizUrl = streamBizUrl;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }

    /**
     * Builds a new CameraInfoEx from the current field values. Repeated calls give separate
     * objects, so a change made to one result does not show in the next. For example, an item with
     * channelNo 2 and capability "" yields a CameraInfoEx with channel number 2 and its capability
     * left unset by this method.
     */
    public CameraInfoEx convToCameraInfo() {
        CameraInfoEx cameraInfo = new CameraInfoEx();
        cameraInfo.setAdded(isAdded());
        cameraInfo.setAlarmCount(getAlarmCount());
        cameraInfo.setBigThumbnailUrl(getBigThumbnailUrl());
        cameraInfo.setCameraId(getCameraID());
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one skips
        // the setCapability call.
        if (!TextUtils.isEmpty(getCapability())) {
            cameraInfo.setCapability(getCapability());
        }
        cameraInfo.setCameraName(getCameraName());
        cameraInfo.setChannelNo(getChannelNo());
        cameraInfo.setDefence(getDefence());
        cameraInfo.setGpsDefence(getGpsDefence());
        cameraInfo.setDefencePeriod(getDefencePeriod());
        cameraInfo.setDefencePlanEnable(getDefencePlanEnable());
        cameraInfo.setRadius(getRadius());
        cameraInfo.setDefenceStartTime(getDefenceStartTime());
        cameraInfo.setDefenceStopTime(getDefenceStopTime());
        cameraInfo.setDeviceSerial(getDeviceSerialNo());
        cameraInfo.setFullModel(getFullModel());
        cameraInfo.setLatitude(getLatitude());
        cameraInfo.setLongitude(getLongitude());
        cameraInfo.setMidThumbnailUrl(getMidThumbnailUrl());
        cameraInfo.setPermission(getPermission());
        cameraInfo.setSmallThumbnailUrl(getSmallThumbnailUrl());
        cameraInfo.setStatus(getStatus());
        cameraInfo.setType(getType());
        cameraInfo.setVideoLevel(getVideoLevel());
        // From here on, values are assigned to CameraInfoEx fields directly. CameraInfoEx lives in
        // another package, so these fields must be public there for the assignments to compile.
        cameraInfo.thirdDevId = getThirdDevId();
        cameraInfo.isShared = getIsShared();
        cameraInfo.squareStatus = getSquareStatus();
        cameraInfo.inviterName = getInviterName();
        cameraInfo.inviterPhone = getInviterPhone();
        cameraInfo.signal = getSignal();
        cameraInfo.forceStreamType = getForceStreamType();
        // This is the only value here that is not a String, number or boolean; it is handed over
        // without a null check.
        cameraInfo.setDeviceChannel(deviceChannel);
        // These three lines read this object's fields directly; the result equals what the getters
        // would return, since each getter only returns its field.
        cameraInfo.userCount = userCount;
        cameraInfo.streamBizUrl = streamBizUrl;
        cameraInfo.powerStatus = powerStatus;
        return cameraInfo;
    }

    /**
     * The deviceChannel accessors sit after convToCameraInfo but behave like the other plain
     * getters and setters.
     */
    public DeviceChannelInfo getDeviceChannel() {
        return deviceChannel;
    }

    public void setDeviceChannel(DeviceChannelInfo deviceChannel) {
        this.deviceChannel = deviceChannel;
    }
}
