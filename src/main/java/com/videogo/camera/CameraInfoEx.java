package com.videogo.camera;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class CameraInfoEx extends CameraInfo implements android.os.Parcelable, unnamed.DeviceState {


    public boolean visible = true;
    public CameraAbility cameraAbility = new CameraAbility();
    public String deviceType;
    public com.videogo.restful.bean.resp.DeviceChannelInfo deviceChannel;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public boolean added;
    public int alarmCount;
    public int alarmNotify;
    public String bigThumbnailUrl;
    public String cameraId;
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
    public String fullModel;
    public int gpsDefence;
    public int groupId;
    public String inviterName;
    public String inviterPhone;
    public int isShared;
    public double latitude;
    public double longitude;
    public String midThumbnailUrl;
    public String name;
    public int permission;
    public int powerStatus;
    public CameraQualityParam qualityParam;
    public int radius;
    public String serial;
    public int signal;
    public String smallThumbnailUrl;
    public int squareStatus;
    public int status;
    public String statusInfo;
    public String streamBizUrl;
    public CameraStreamInfo streamInfo = new CameraStreamInfo();
    public String thirdDevId;
    public int userCount;
    public int videoLevel;
    /** The channel a talk goes through. */
    public int talkChannelNo;
    /** How many door locks the channel opens. */
    public int lockCount;

    public void copyFrom(CameraInfoEx p0) {
        update(p0);
    }
    public int getAlarmNotify() {
        return alarmNotify;
    }
    public String getCameraId() {
        return cameraId;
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
    // the camera's name is one value, the server's camera name
    public String getName() {
        return cameraName;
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
    /** The flags of the qualities the camera plays in, "-" separated: fluent-standard-HD, "0" not supported. */
    public String getQualitySupport() {
        return capability;
    }
    public int getTalkChannelNo() {
        return talkChannelNo;
    }
    public void setTalkChannelNo(int talkChannelNo) {
        this.talkChannelNo = talkChannelNo;
    }
    public int getLockCount() {
        return lockCount;
    }
    public boolean hasConnectionInfo() {
        return !android.text.TextUtils.isEmpty(streamBizUrl) || !android.text.TextUtils.isEmpty(capability);
    }
    public boolean isAvailable() {
        return isOnline() && permission != -1;
    }
    /** 1 when the camera's permission holds the playback bit (CameraPermission.PLAYBACK), else 0. */
    public int getPlaybackPermission() {
        return CameraPermission.PLAYBACK.checkPermission(permission) ? 1 : 0;
    }
    public boolean isConnectionExcluded() {
        return isShared != 0 && permission == -1;
    }
    public boolean isOnline() {
        return status == 1;
    }
    public boolean isShared() {
        return isShared != 0;
    }
    public boolean isSharing() {
        return isShared != 0;
    }
    public boolean isVisible() {
        return visible;
    }
    public boolean isZeroChannel() {
        return channelNo == 0;
    }
    // unnamed.DeviceState: an account device's channel (type 1, keyed by its device serial; local
    // channels are type 0, keyed by the local device id).
    public String getKey() {
        return deviceSerial;
    }
    public int getType() {
        return 1;
    }
    public void refresh() {
        // Account cameras are refreshed from the server by CameraManager; nothing is kept here.
    }
    // The channel list's "sharing" hint and the zero-channel icon read these two.
    public boolean isEncrypted() {
        return isShared();
    }
    public boolean isSupported() {
        return isZeroChannel();
    }
    public int getVersion() {
        return 0;
    }
    public boolean isUpgrading() {
        // The lists read this flag as the channel's reachability (the "offline" text, taps that play it only when
        // set), as a local channel answers it from its device's login: an account camera's online state.
        return isOnline();
    }
    public void setFlag(boolean flag) {
        // The channel lists toggle what isOnline() reads, as LocalChannel.setFlag does.
        status = flag ? 1 : 0;
    }
    public int getStreamType() {
        // The main stream (1) unless one is forced.
        return forceStreamType != 0 ? forceStreamType : 1;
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
        this.cameraName = p0;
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
    public void setDeviceChannel(com.videogo.restful.bean.resp.DeviceChannelInfo p0) {
        this.deviceChannel = p0;
    }
    public void update(CameraInfoEx p0) {
        if (p0 == null || p0 == this) {
            return;
        }
        this.added = p0.added;
        this.alarmCount = p0.alarmCount;
        this.alarmNotify = p0.alarmNotify;
        this.bigThumbnailUrl = p0.bigThumbnailUrl;
        this.cameraId = p0.cameraId;
        this.cameraStatus = p0.cameraStatus;
        this.capability = p0.capability;
        this.channelNo = p0.channelNo;
        this.count = p0.count;
        this.defence = p0.defence;
        this.defencePeriod = p0.defencePeriod;
        this.defencePlanEnable = p0.defencePlanEnable;
        this.defenceStartTime = p0.defenceStartTime;
        this.defenceStopTime = p0.defenceStopTime;
        this.deviceName = p0.deviceName;
        this.deviceSerial = p0.deviceSerial;
        this.fullModel = p0.fullModel;
        this.gpsDefence = p0.gpsDefence;
        this.groupId = p0.groupId;
        this.inviterName = p0.inviterName;
        this.inviterPhone = p0.inviterPhone;
        this.isShared = p0.isShared;
        this.latitude = p0.latitude;
        this.longitude = p0.longitude;
        this.midThumbnailUrl = p0.midThumbnailUrl;
        this.name = p0.name;
        this.permission = p0.permission;
        this.powerStatus = p0.powerStatus;
        this.qualityParam = p0.qualityParam;
        this.radius = p0.radius;
        this.serial = p0.serial;
        this.signal = p0.signal;
        this.smallThumbnailUrl = p0.smallThumbnailUrl;
        this.squareStatus = p0.squareStatus;
        this.status = p0.status;
        this.statusInfo = p0.statusInfo;
        this.streamBizUrl = p0.streamBizUrl;
        this.streamInfo = p0.streamInfo;
        this.thirdDevId = p0.thirdDevId;
        this.userCount = p0.userCount;
        this.videoLevel = p0.videoLevel;
        this.cameraName = p0.cameraName;
        this.type = p0.type;
        this.forceStreamType = p0.forceStreamType;
        this.visible = p0.visible;
        this.cameraAbility = p0.cameraAbility;
        this.deviceType = p0.deviceType;
        this.batteryLevel = p0.batteryLevel;
        this.talkChannelNo = p0.talkChannelNo;
        this.lockCount = p0.lockCount;
        this.deviceChannel = p0.deviceChannel;
    }

    /**
     * Keeps on a fresh server copy what the cached camera learnt on this client: whether it is
     * shown and the abilities read from the device.
     */
    public void updateFromCache(CameraInfoEx p0) {
        if (p0 == null || p0 == this) {
            return;
        }
        this.visible = p0.visible;
        if (p0.cameraAbility != null) {
            this.cameraAbility = p0.cameraAbility;
        }
    }

    public CameraInfoEx() {
    }

    /** Reads what writeToParcel wrote, in the same order. */
    @SuppressWarnings("unchecked")
    protected CameraInfoEx(android.os.Parcel in) {
        ClassLoader loader = CameraInfoEx.class.getClassLoader();
        added = (Boolean) in.readValue(loader);
        alarmCount = (Integer) in.readValue(loader);
        alarmNotify = (Integer) in.readValue(loader);
        bigThumbnailUrl = (String) in.readValue(loader);
        cameraId = (String) in.readValue(loader);
        cameraStatus = (Integer) in.readValue(loader);
        capability = (String) in.readValue(loader);
        channelNo = (Integer) in.readValue(loader);
        count = (Integer) in.readValue(loader);
        defence = (Integer) in.readValue(loader);
        defencePeriod = (String) in.readValue(loader);
        defencePlanEnable = (Integer) in.readValue(loader);
        defenceStartTime = (String) in.readValue(loader);
        defenceStopTime = (String) in.readValue(loader);
        deviceName = (String) in.readValue(loader);
        deviceSerial = (String) in.readValue(loader);
        fullModel = (String) in.readValue(loader);
        gpsDefence = (Integer) in.readValue(loader);
        groupId = (Integer) in.readValue(loader);
        inviterName = (String) in.readValue(loader);
        inviterPhone = (String) in.readValue(loader);
        isShared = (Integer) in.readValue(loader);
        latitude = (Double) in.readValue(loader);
        longitude = (Double) in.readValue(loader);
        midThumbnailUrl = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        permission = (Integer) in.readValue(loader);
        powerStatus = (Integer) in.readValue(loader);
        qualityParam = (CameraQualityParam) in.readValue(loader);
        radius = (Integer) in.readValue(loader);
        serial = (String) in.readValue(loader);
        signal = (Integer) in.readValue(loader);
        smallThumbnailUrl = (String) in.readValue(loader);
        squareStatus = (Integer) in.readValue(loader);
        status = (Integer) in.readValue(loader);
        statusInfo = (String) in.readValue(loader);
        streamBizUrl = (String) in.readValue(loader);
        streamInfo = (CameraStreamInfo) in.readValue(loader);
        thirdDevId = (String) in.readValue(loader);
        userCount = (Integer) in.readValue(loader);
        videoLevel = (Integer) in.readValue(loader);
        cameraName = (String) in.readValue(loader);
        type = (Integer) in.readValue(loader);
        forceStreamType = (Integer) in.readValue(loader);
        visible = (Boolean) in.readValue(loader);
        deviceType = (String) in.readValue(loader);
        batteryLevel = (Float) in.readValue(loader);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeValue(added);
        dest.writeValue(alarmCount);
        dest.writeValue(alarmNotify);
        dest.writeValue(bigThumbnailUrl);
        dest.writeValue(cameraId);
        dest.writeValue(cameraStatus);
        dest.writeValue(capability);
        dest.writeValue(channelNo);
        dest.writeValue(count);
        dest.writeValue(defence);
        dest.writeValue(defencePeriod);
        dest.writeValue(defencePlanEnable);
        dest.writeValue(defenceStartTime);
        dest.writeValue(defenceStopTime);
        dest.writeValue(deviceName);
        dest.writeValue(deviceSerial);
        dest.writeValue(fullModel);
        dest.writeValue(gpsDefence);
        dest.writeValue(groupId);
        dest.writeValue(inviterName);
        dest.writeValue(inviterPhone);
        dest.writeValue(isShared);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(midThumbnailUrl);
        dest.writeValue(name);
        dest.writeValue(permission);
        dest.writeValue(powerStatus);
        dest.writeValue(qualityParam);
        dest.writeValue(radius);
        dest.writeValue(serial);
        dest.writeValue(signal);
        dest.writeValue(smallThumbnailUrl);
        dest.writeValue(squareStatus);
        dest.writeValue(status);
        dest.writeValue(statusInfo);
        dest.writeValue(streamBizUrl);
        dest.writeValue(streamInfo);
        dest.writeValue(thirdDevId);
        dest.writeValue(userCount);
        dest.writeValue(videoLevel);
        dest.writeValue(cameraName);
        dest.writeValue(type);
        dest.writeValue(forceStreamType);
        dest.writeValue(visible);
        dest.writeValue(deviceType);
        dest.writeValue(batteryLevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final android.os.Parcelable.Creator<CameraInfoEx> CREATOR = new android.os.Parcelable.Creator<CameraInfoEx>() {
        @Override
        public CameraInfoEx createFromParcel(android.os.Parcel source) {
            return new CameraInfoEx(source);
        }

        @Override
        public CameraInfoEx[] newArray(int size) {
            return new CameraInfoEx[size];
        }
    };

}
