package com.videogo.camera;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class CameraInfoEx {

    public boolean added;
    public int alarmCount;
    public int alarmNotify;
    public float batteryLevel;
    public String bigThumbnailUrl;
    public String cameraId;
    public String cameraName;
    public int cameraStatus;
    public String capability;
    public int channelNo;
    public int count;
    public int defence;
    public String defencePeriod;
    public int defencePlanEnable;
    public String defenceStartTime;
    public String defenceStopTime;
    public String deviceName;
    public String deviceSerial;
    public int forceStreamType;
    public String fullModel;
    public int gpsDefence;
    public int groupId;
    public String inviterName;
    public String inviterPhone;
    public boolean isShared;
    public double latitude;
    public double longitude;
    public String midThumbnailUrl;
    public String name;
    public int permission;
    public String powerStatus;
    public String qualityParam;
    public int radius;
    public String serial;
    public String signal;
    public String smallThumbnailUrl;
    public String squareStatus;
    public int status;
    public String statusInfo;
    public String streamBizUrl;
    public String streamInfo;
    public String thirdDevId;
    public int type;
    public String userCount;
    public int videoLevel;

    public void copyFrom(CameraInfoEx p0) {
        
    }
    public int getAlarmNotify() {
        return alarmNotify;
    }
    public String getCameraId() {
        return cameraId;
    }
    public String getCameraName() {
        return cameraName;
    }
    public String getCapability() {
        return capability;
    }
    public int getChannelNo() {
        return channelNo;
    }
    public int getCount() {
        return count;
    }
    public int getDefence() {
        return defence;
    }
    public int getDefencePlanEnable() {
        return defencePlanEnable;
    }
    public String getDeviceSerial() {
        return deviceSerial;
    }
    public String getName() {
        return name;
    }
    public String getSerial() {
        return serial;
    }
    public int getStatus() {
        return status;
    }
    public String getStatusInfo() {
        return statusInfo;
    }
    public int getVideoLevel() {
        return videoLevel;
    }
    public boolean hasConnectionInfo() {
        return false;
    }
    public boolean isAvailable() {
        return false;
    }
    public boolean isConnectionExcluded() {
        return false;
    }
    public boolean isOnline() {
        return false;
    }
    public boolean isShared() {
        return false;
    }
    public boolean isSharing() {
        return false;
    }
    public boolean isVisible() {
        return false;
    }
    public boolean isZeroChannel() {
        return false;
    }
    public void setAdded(boolean p0) {
        this.added = p0;
    }
    public void setAlarmCount(int p0) {
        this.alarmCount = p0;
    }
    public void setAlarmNotify(int p0) {
        this.alarmNotify = p0;
    }
    public void setBigThumbnailUrl(String p0) {
        this.bigThumbnailUrl = p0;
    }
    public void setCameraId(String p0) {
        this.cameraId = p0;
    }
    public void setCameraName(String p0) {
        this.cameraName = p0;
    }
    public void setCameraStatus(int p0) {
        this.cameraStatus = p0;
    }
    public void setCapability(String p0) {
        this.capability = p0;
    }
    public void setChannelNo(int p0) {
        this.channelNo = p0;
    }
    public void setCount(int p0) {
        this.count = p0;
    }
    public void setDefence(int p0) {
        this.defence = p0;
    }
    public void setDefencePeriod(String p0) {
        this.defencePeriod = p0;
    }
    public void setDefencePlanEnable(int p0) {
        this.defencePlanEnable = p0;
    }
    public void setDefenceStartTime(String p0) {
        this.defenceStartTime = p0;
    }
    public void setDefenceStopTime(String p0) {
        this.defenceStopTime = p0;
    }
    public void setDeviceName(String p0) {
        this.deviceName = p0;
    }
    public void setDeviceSerial(String p0) {
        this.deviceSerial = p0;
    }
    public void setFullModel(String p0) {
        this.fullModel = p0;
    }
    public void setGpsDefence(int p0) {
        this.gpsDefence = p0;
    }
    public void setLatitude(double p0) {
        this.latitude = p0;
    }
    public void setLongitude(double p0) {
        this.longitude = p0;
    }
    public void setMidThumbnailUrl(String p0) {
        this.midThumbnailUrl = p0;
    }
    public void setName(String p0) {
        this.name = p0;
    }
    public void setPermission(int p0) {
        this.permission = p0;
    }
    public void setRadius(int p0) {
        this.radius = p0;
    }
    public void setSmallThumbnailUrl(String p0) {
        this.smallThumbnailUrl = p0;
    }
    public void setStatus(int p0) {
        this.status = p0;
    }
    public void setType(int p0) {
        this.type = p0;
    }
    public void setVideoLevel(int p0) {
        this.videoLevel = p0;
    }
    public void update(CameraInfoEx p0) {
        
    }
}
