/*
 * Holds one account camera's full record: the fields inherited from CameraInfo plus the server's
 * channel, status, permission, sharing, defence, location and thumbnail data, mostly behind plain
 * getters and setters. Some readers derive answers: status 1 means online, permission -1 means no
 * access, non-zero isShared means shared, channel 0 is the zero channel. Through
 * unnamed.DeviceState the same fields answer the channel lists, so setFlag and isUpgrading both go
 * through status. update copies every field from another record, updateFromCache keeps only what
 * this client learned, and the Parcelable methods write and read the fields in one fixed order.
 */
package com.videogo.camera;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

/**
 * Parcelable lets a whole record travel in an Intent or Bundle through CREATOR and writeToParcel;
 * the DeviceState methods further down map these same fields onto the interface the channel lists
 * share.
 */
public class CameraInfoEx extends CameraInfo implements android.os.Parcelable, unnamed.DeviceState {


    /**
     * Starts true; setVisible, update, updateFromCache and the parcel constructor change it, and
     * updateFromCache lets a cached value override a fresh server copy.
     */
    public boolean visible = true;
    /**
     * Starts as an empty ability; updateFromCache never replaces it with null, but update copies
     * the other's reference as it is, and the parcel constructor leaves this initial one in place
     * since the field has no slot in the parcel.
     */
    public CameraAbility cameraAbility = new CameraAbility();
    public String deviceType;
    /**
     * Shared by reference after update; written to and read from the parcel as the last value.
     */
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
    /**
     * getQualitySupport returns this same string, and a non-empty value alone is enough for
     * hasConnectionInfo to report true.
     */
    public String capability;
    /**
     * 0 makes isZeroChannel, and so isSupported, report true.
     */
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
    /**
     * Kept as an int: isShared, isSharing, isEncrypted and isConnectionExcluded treat any non-zero
     * value, not only 1, as shared.
     */
    public int isShared;
    public double latitude;
    public double longitude;
    public String midThumbnailUrl;
    public String name;
    /**
     * -1 marks a camera without access: isAvailable then reports false whatever the status, and
     * for a shared camera isConnectionExcluded reports true. The playback bit is tested on this
     * value too.
     */
    public int permission;
    public int powerStatus;
    public CameraQualityParam qualityParam;
    public int radius;
    public String serial;
    public int signal;
    public String smallThumbnailUrl;
    public int squareStatus;
    /**
     * Only 1 counts as online; isOnline, isAvailable and isUpgrading read it and setFlag writes 1
     * or 0, so any other code the server sends, e.g. 2, reads as offline.
     */
    public int status;
    public String statusInfo;
    public String streamBizUrl;
    /**
     * Starts as an empty CameraStreamInfo, but update shares another record's object here and the
     * parcel constructor replaces it with the deserialized one.
     */
    public CameraStreamInfo streamInfo = new CameraStreamInfo();
    public String thirdDevId;
    public int userCount;
    public int videoLevel;
    /** The channel a talk goes through. */
    public int talkChannelNo;
    /** How many door locks the channel opens. */
    public int lockCount;

    /**
     * Same as update, so afterwards this record and other share their object fields (stream info,
     * quality, ability, channel info) rather than holding copies.
     */
    public void copyFrom(CameraInfoEx other) {
        update(other);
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
    /**
     * True as soon as either the stream URL or the capability string is non-empty;
     * TextUtils.isEmpty treats null and "" alike, so both null gives false.
     */
    public boolean hasConnectionInfo() {
        return !android.text.TextUtils.isEmpty(streamBizUrl) || !android.text.TextUtils.isEmpty(capability);
    }
    /**
     * Needs status 1 and a permission other than -1; e.g. status 1 with permission -1 gives false,
     * and status 0 with permission 0 also gives false.
     */
    public boolean isAvailable() {
        return isOnline() && permission != -1;
    }
    /** 1 when the camera's permission holds the playback bit (CameraPermission.PLAYBACK), else 0. */
    public int getPlaybackPermission() {
        return CameraPermission.PLAYBACK.checkPermission(permission) ? 1 : 0;
    }
    /**
     * True only when both hold: shared (isShared non-zero) and permission -1; an unshared camera
     * with permission -1 gives false.
     */
    public boolean isConnectionExcluded() {
        return isShared != 0 && permission == -1;
    }
    public boolean isOnline() {
        return status == 1;
    }
    public boolean isShared() {
        return isShared != 0;
    }
    /**
     * Reads the same flag as isShared, so the two always agree.
     */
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
        // Null until a device serial is set, as the field is returned as it stands.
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
    /**
     * Always 0; no field here holds a version.
     */
    public int getVersion() {
        return 0;
    }
    public boolean isUpgrading() {
        // The lists read this flag as the channel's reachability (the "offline" text, taps that play it only when
        // set), as a local channel answers it from its device's login: an account camera's online state.
        return isOnline();
    }
    /**
     * e.g. setFlag(false) sets status 0, after which isOnline, isAvailable and isUpgrading all
     * report false until status is set again.
     */
    public void setFlag(boolean flag) {
        // The channel lists toggle what isOnline() reads, as LocalChannel.setFlag does.
        status = flag ? 1 : 0;
    }
    /**
     * e.g. forceStreamType 0 gives 1 and forceStreamType 2 gives 2; any non-zero value, negatives
     * included, is returned unchanged.
     */
    public int getStreamType() {
        // The main stream (1) unless one is forced.
        return forceStreamType != 0 ? forceStreamType : 1;
    }
    public void setAdded(boolean added) {
        this.added = added;
    }
    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }
    public void setAlarmNotify(int alarmNotify) {
        this.alarmNotify = alarmNotify;
    }
    public void setBigThumbnailUrl(String bigThumbnailUrl) {
        this.bigThumbnailUrl = bigThumbnailUrl;
    }
    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }
    public void setCameraStatus(int cameraStatus) {
        this.cameraStatus = cameraStatus;
    }
    public void setCapability(String capability) {
        this.capability = capability;
    }
    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setDefence(int defence) {
        this.defence = defence;
    }
    public void setDefencePeriod(String defencePeriod) {
        this.defencePeriod = defencePeriod;
    }
    public void setDefencePlanEnable(int defencePlanEnable) {
        this.defencePlanEnable = defencePlanEnable;
    }
    public void setDefenceStartTime(String defenceStartTime) {
        this.defenceStartTime = defenceStartTime;
    }
    public void setDefenceStopTime(String defenceStopTime) {
        this.defenceStopTime = defenceStopTime;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
    public void setFullModel(String fullModel) {
        this.fullModel = fullModel;
    }
    public void setGpsDefence(int gpsDefence) {
        this.gpsDefence = gpsDefence;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public void setMidThumbnailUrl(String midThumbnailUrl) {
        this.midThumbnailUrl = midThumbnailUrl;
    }
    public void setName(String cameraName) {
        this.cameraName = cameraName;
    }
    public void setPermission(int permission) {
        this.permission = permission;
    }
    public void setRadius(int radius) {
        this.radius = radius;
    }
    public void setSmallThumbnailUrl(String smallThumbnailUrl) {
        this.smallThumbnailUrl = smallThumbnailUrl;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }
    public void setDeviceChannel(com.videogo.restful.bean.resp.DeviceChannelInfo deviceChannel) {
        this.deviceChannel = deviceChannel;
    }
    /**
     * Overwrites every field, those inherited from CameraInfo included, with other's values.
     * Object fields such as streamInfo, qualityParam, cameraAbility and deviceChannel are copied
     * as references, not cloned, so a later change inside one of them shows through both records.
     * visible is copied too, unlike in updateFromCache where only it and the ability move.
     */
    public void update(CameraInfoEx other) {
        // A null source or this record itself leaves every field unchanged.
        if (other == null || other == this) {
            return;
        }
        this.added = other.added;
        this.alarmCount = other.alarmCount;
        this.alarmNotify = other.alarmNotify;
        this.bigThumbnailUrl = other.bigThumbnailUrl;
        this.cameraId = other.cameraId;
        this.cameraStatus = other.cameraStatus;
        this.capability = other.capability;
        this.channelNo = other.channelNo;
        this.count = other.count;
        this.defence = other.defence;
        this.defencePeriod = other.defencePeriod;
        this.defencePlanEnable = other.defencePlanEnable;
        this.defenceStartTime = other.defenceStartTime;
        this.defenceStopTime = other.defenceStopTime;
        this.deviceName = other.deviceName;
        this.deviceSerial = other.deviceSerial;
        this.fullModel = other.fullModel;
        this.gpsDefence = other.gpsDefence;
        this.groupId = other.groupId;
        this.inviterName = other.inviterName;
        this.inviterPhone = other.inviterPhone;
        this.isShared = other.isShared;
        this.latitude = other.latitude;
        this.longitude = other.longitude;
        this.midThumbnailUrl = other.midThumbnailUrl;
        this.name = other.name;
        this.permission = other.permission;
        this.powerStatus = other.powerStatus;
        this.qualityParam = other.qualityParam;
        this.radius = other.radius;
        this.serial = other.serial;
        this.signal = other.signal;
        this.smallThumbnailUrl = other.smallThumbnailUrl;
        this.squareStatus = other.squareStatus;
        this.status = other.status;
        this.statusInfo = other.statusInfo;
        this.streamBizUrl = other.streamBizUrl;
        this.streamInfo = other.streamInfo;
        this.thirdDevId = other.thirdDevId;
        this.userCount = other.userCount;
        this.videoLevel = other.videoLevel;
        this.cameraName = other.cameraName;
        this.type = other.type;
        this.forceStreamType = other.forceStreamType;
        this.visible = other.visible;
        this.cameraAbility = other.cameraAbility;
        this.deviceType = other.deviceType;
        this.batteryLevel = other.batteryLevel;
        this.talkChannelNo = other.talkChannelNo;
        this.lockCount = other.lockCount;
        this.deviceChannel = other.deviceChannel;
    }

    /**
     * Keeps on a fresh server copy what the cached camera learnt on this client: whether it is
     * shown and the abilities read from the device.
     */
    public void updateFromCache(CameraInfoEx other) {
        if (other == null || other == this) {
            return;
        }
        // The cached visibility always wins, even when it is the default true and the server copy
        // was hidden.
        this.visible = other.visible;
        // A null cached ability leaves the server copy's own one in place, so cameraAbility is not
        // set to null here.
        if (other.cameraAbility != null) {
            this.cameraAbility = other.cameraAbility;
        }
    }

    /**
     * Field initialisers still run, giving visible true, an empty CameraAbility and an empty
     * CameraStreamInfo; every other field starts at its default.
     */
    public CameraInfoEx() {
    }

    /** Reads what writeToParcel wrote, in the same order. */
    @SuppressWarnings("unchecked")
    protected CameraInfoEx(android.os.Parcel in) {
        // The class's own loader lets readValue rebuild the Serializable field types. Each cast
        // must match the type writeToParcel boxed at that position: a field added to one method
        // only shifts every later read, so a cast fails with ClassCastException or two fields swap
        // values.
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
        // CameraQualityParam is Serializable, so this is a new object deserialized from the
        // parcel, not the sender's instance; the same holds for streamInfo below.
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
        // cameraAbility has no slot in the parcel, so after this read the copy keeps the empty
        // CameraAbility from the field initialiser.
        visible = (Boolean) in.readValue(loader);
        deviceType = (String) in.readValue(loader);
        batteryLevel = (Float) in.readValue(loader);
        talkChannelNo = (Integer) in.readValue(loader);
        lockCount = (Integer) in.readValue(loader);
        deviceChannel = (com.videogo.restful.bean.resp.DeviceChannelInfo) in.readValue(loader);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // writeValue boxes each primitive and tags its type, which lets the constructor's casts
        // unbox them; a null object field is written as a null tag and read back as null.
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
        dest.writeValue(talkChannelNo);
        dest.writeValue(lockCount);
        dest.writeValue(deviceChannel);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android calls this to rebuild records, e.g. from an Intent extra or a Bundle holding a
     * CameraInfoEx or an array of them.
     */
    public static final android.os.Parcelable.Creator<CameraInfoEx> CREATOR = new android.os.Parcelable.Creator<CameraInfoEx>() {
        @Override
        public CameraInfoEx createFromParcel(android.os.Parcel source) {
            return new CameraInfoEx(source);
        }

        @Override
        public CameraInfoEx[] newArray(int size) {
            // Every slot starts null.
            return new CameraInfoEx[size];
        }
    };

}
