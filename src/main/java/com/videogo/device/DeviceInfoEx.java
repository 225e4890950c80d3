/*
 * Models one device of the account: the fields the server and the network SDK fill in, its camera
 * list, and answers derived from them. Every capability question goes through getSupportString,
 * which looks a key up in up to three JSON strings in turn, and getSupportValue, which turns the
 * text found into an int, with 0 for a missing or unreadable value. Cameras live in cameraList;
 * the methods that drop cameras by channel or group build a filtered copy and swap it in rather
 * than editing the old list. loginNetSdk and logoutNetSdk keep netSdkUserId, lanUserId, loginId
 * and lanLogined in step, and every other login and logout method goes through them. The Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import com.videogo.camera.CameraInfoEx;

/**
 * Every instance reports itself as a remote cloud device (isRemote true, isLocalDevice false,
 * group type CLOUDDEVICE), whatever its fields hold.
 */
public class DeviceInfoEx implements IDeviceInfo, android.os.Parcelable {


    public boolean hasZeroChannel;
    /**
     * copyFrom shares this object by reference, so after a copy both devices see the same ability
     * instance and its changes.
     */
    public DeviceAbility deviceAbility;
    /** Channel counts and starts from the network SDK login, for a device added by address. */
    public com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30 netDeviceInfo = new com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30();
    public int heartbeatInterval;
    public String firstCameraId;

    public void setHasZeroChannel(boolean hasZeroChannel) {
        this.hasZeroChannel = hasZeroChannel;
    }

    public void setFirstCameraId(String firstCameraId) {
        this.firstCameraId = firstCameraId;
    }

    public void setCachedConfig(String cachedConfig) {
        this.cachedConfig = cachedConfig;
    }

    public void setCachedState(String cachedState) {
        this.cachedState = cachedState;
    }

    public void setUpgradeAvailable(int upgradeAvailable) {
        this.upgradeAvailable = upgradeAvailable;
    }

    /** The picture of the device's model. */
    public int getIconRes(boolean online) {
        // getDeviceModel falls back to OTHER, so there is always a model to take the picture from;
        // the picture depends on the model alone.
        return getDeviceModel().getDrawable1ResId();
    }

    /** Logs in over the LAN for a channel's play; the login id or -1. */
    public int loginLan(int channelNo) {
        // Reuses a live SDK login when there is one (see loginNetSdk) and turns a failed login
        // into -1 instead of an exception.
        return loginOrFail();
    }

    /**
     * Logs out only when the id is the device's current SDK login, so an id from an earlier,
     * already replaced login leaves the current one open.
     */
    public void logoutLan(int userId) {
        if (userId == netSdkUserId) {
            logoutNetSdk();
        }
    }

    public String accessServerIp;
    public int accessServerPort;
    public String addTime;
    public String address;
    public int alarmSoundMode;
    public int alarmSoundType;
    public int alarmStatus;
    public int analogChanNo;
    public boolean associated;
    public int batteryStatus;
    public int belongNo;
    public String belongSerial;
    public int belongState;
    public String brand;
    public String cachedConfig;
    public String cachedData;
    public String cachedState;
    /**
     * getCameraCount and getCameraNum count cameraList; this field and cameraNum only move through
     * copyFrom and the parcel code.
     */
    public int cameraCount;
    /**
     * The camera list every camera accessor here reads. While it is null, the counts read 0 and
     * getCameraList() gives an empty list. copyFrom shares it by reference, which is why the
     * removal methods replace it with a filtered copy instead of editing it in place.
     */
    public List<CameraInfoEx> cameraList;
    public boolean cameraLoadState;
    public int cameraLoadStatus;
    public int cameraNum;
    /**
     * setCameras writes cameraList, not this field; only copyFrom and the parcel code touch it.
     */
    public List<CameraInfoEx> cameras;
    public String casIp;
    public int casLoginStatus;
    public int casPort;
    public String category;
    public int channelCount;
    public String channelNo;
    public int channelNum;
    /**
     * The channel count that getChannelCount, getChannelNum and getChannelNumber all return and
     * that getInitParam sends to the stream client; channelCount and channelNum are separate
     * fields those getters don't read.
     */
    public int channelNumber;
    public int cloudEnable;
    public int cloudExpireDay;
    public int cloudServiceStatus;
    public int cloudStatus;
    public int cloudType;
    public int cmdPort;
    public String configInfo;
    public int connectType;
    public int daylightSaving;
    public int daylightSavingStatus;
    public String defaultEncryptKey;
    public int defence;
    public int defenceMode;
    public int defencePlanStatus;
    /** The device's defence (arming) schedule. */
    public com.videogo.restful.bean.resp.DefencePlanInfo defencePlan;
    /**
     * Tried first by getDeviceModel and skipped by getEnumModel, so the two can name different
     * models for the same device.
     */
    public String deviceCategory;
    public String deviceDomain;
    /**
     * Preferred by getDeviceExtStatus and getExtStatus; extStatus is read only when this is null.
     */
    public DeviceExtStatus deviceExtStatus;
    /**
     * setDeviceSerial writes the serial into this, deviceId, serial and deviceSerial together;
     * assigning one of them directly leaves the other three as they were.
     */
    public String deviceID;
    public String deviceIP;
    public String deviceId;
    /**
     * loginNetSdk dials this address for a login outside the LAN and falls back to deviceIP only
     * when this is null or empty.
     */
    public String deviceIp;
    public String deviceKey;
    /**
     * getDeviceName and setDeviceName use name, not this field; this one only moves through
     * copyFrom and parcels.
     */
    public String deviceName;
    public String deviceNetInfo;
    public String devicePicUrl;
    public int devicePort;
    public String devicePreUrl;
    public String deviceSerial;
    public String deviceSource;
    public String deviceSourceType;
    /**
     * Separate from status: isOnline reads status, and setDeviceStatus writes status, not this
     * field.
     */
    public int deviceStatus;
    public String deviceType;
    public String deviceUserCount;
    public int diskNum;
    public String diskStatus;
    public DoorStatusInfo doorStatusInfo;
    public String encryptKey;
    public String encryptPassword;
    public String encryptPwd;
    /**
     * getEncryptStatus and setEncryptStatus go to isEncrypt; this field only moves through
     * copyFrom and parcels.
     */
    public int encryptStatus;
    public int encryptType;
    public EntraceGuardInfo entraceGuardInfo;
    public int errorCode;
    public String evbezaAccountId;
    public boolean executing;
    public DeviceExtStatus extStatus;
    public String externalIp;
    public int externalNetStatus;
    public int externalPort;
    /**
     * The third JSON capability map getSupportString searches, read only for keys that neither
     * supportExt nor supportExtShort holds.
     */
    public String ezDeviceCapability;
    public String firstCameraName;
    public String fullModel;
    public String fullSerial;
    public int groupCameraLoadState;
    public int groupCamerasEmpty;
    public int groupId;
    public HiddnsDeviceInfo hiddnsDeviceInfo;
    public HiddnsDeviceInfo hiddnsInfo;
    public int httpPort;
    /**
     * isExtraNet is its negation; loginNetSdk goes to the LAN address only when this is true and
     * localIp is non-empty.
     */
    public boolean inLan;
    public int infraredLightStatus;
    public String inputPassword;
    public int isEncrypt;
    /**
     * 1 while an upgrade is offered. hasUpgrade, isNeedUpgrade(), isUpgradeAvailable and
     * needsInterimUpgrade test it for exactly 1, and notifyUpgradeStatus sets it back to 0.
     */
    public int isNeedUpgrade;
    public boolean isSharing;
    public boolean keepPreconnect;
    public String keyPlainText;
    public int keyVersion;
    public String lanIp;
    public boolean lanLogined;
    public int lanPort;
    public int lanStatus;
    /**
     * -1 means no login. loginNetSdk and logoutNetSdk set it together with netSdkUserId and
     * loginId, so the three hold the same value after either call.
     */
    public int lanUserId = -1;
    public String language;
    public List<CameraInfoEx> legacyCameras;
    /**
     * -1 until a status is set; the indicator light getter and setter read and write this field.
     */
    public int lightStatus = -1;
    public String listKey;
    public int loadErrorCode;
    public boolean loadingPeripherals;
    public int localCmdPort;
    public int localDevicePort;
    public int localHttpPort;
    /**
     * The LAN address loginNetSdk dials when the device is in the phone's network; a null or empty
     * value sends the login to the public address instead.
     */
    public String localIp;
    public int localNetStatus;
    public int localPort;
    public int localStreamPort;
    public boolean loggedIn;
    public int loginId = -1;
    public boolean loginInfoUpdated;
    public String maskIp;
    public String model;
    public String modelName;
    public List<CameraInfoEx> multiCameraList;
    public String name;
    public String netInfo;
    /**
     * The live network SDK login id, -1 when there is none. loginNetSdk returns it without a new
     * login while lanLogined is also set, logoutNetSdk passes it to the SDK, and logoutLan
     * compares against it.
     */
    public int netSdkUserId = -1;
    public int netType;
    public String newPassword;
    public int offlineNotify;
    public int offlineNotifyStatus;
    public DeviceOnlineInfo onlineInfo;
    public String operationCode;
    public String owner;
    public String ownerName;
    public String p2PKey;
    public int p2pKeyVersion;
    public String p2pLinkKey;
    public boolean p2pPreconnected;
    public String parentDeviceSerial;
    public String parentSerial;
    public String password;
    public String passwordMd5;
    public int passwordMode;
    public int peripheralErrorCode;
    public String peripheralInfoList;
    public ArrayList<PeripheralInfo> peripheralList;
    public String pictureUrl;
    /** The device's port info (its hiddns info: the settings show the port row only for a device that has it). */
    public HiddnsDeviceInfo portInfo;
    public String ppvsAddr;
    public short ppvsPort;
    public boolean preP2P;
    public boolean preRealPlayed;
    public int preconnectErrorCount;
    public int preconnectPlayType;
    public boolean preconnectSuccess;
    public boolean preconnected;
    public int privateStatus;
    public int ptzSpeed;
    /** The PTZ page's flip mode (PresetPtzController); 5 until it is changed. */
    public int ptzFlipMode = 5;
    public int realPlayType;
    public int registerStatus;
    public boolean related;
    public List<CameraInfoEx> relatedCameraList;
    public int relatedDeviceCount;
    public List<DeviceInfoEx> relatedDeviceList;
    public String relatedSerial;
    public String releaseVersion;
    public int resultCode;
    public String safeModePassword;
    public ArrayList<DeviceSafeModePlan> safeModePlanList;
    public String secretKey;
    public String serial;
    public String serverInfoKey;
    public long shareId;
    /**
     * A shared device can't manage storage (canManageStorage) and is the only kind
     * isPermissionRestricted can report.
     */
    public boolean shared;
    public String sharerName;
    public int sleepStatus;
    /** Seconds a live view runs before the device goes to sleep (0: it doesn't); the view warns 5 s before. */
    public int sleepTime;
    /** Seconds a live view may play before it asks whether to go on (0: no limit). */
    public int limitPlayTime;
    /** 1 while the device talks with another client. */
    public int talkStatus;
    /** 1 when the device opens its door through ISAPI. */
    public int supportIsapiUnlock;
    public int soundCollectStatus;
    /**
     * The online state, 1 meaning online. setStatus, setDeviceStatus and setOnlineStatus all write
     * it, refreshStatus may derive it from the cameras, and isOnline, isShowOnline and
     * getOnlineStatus read it.
     */
    public int status;
    public String storageInfo;
    public int streamPort;
    public int streamStopTimeMs;
    public int supportChannelNum;
    /**
     * The first JSON capability map getSupportString searches; a key found here hides the same key
     * in supportExtShort and ezDeviceCapability.
     */
    public String supportExt;
    /**
     * The second capability map searched, after supportExt and before ezDeviceCapability.
     */
    public String supportExtShort;
    public int supportLocalPlayback;
    public int supportWifi;
    public int switchStatusType1;
    public int switchStatusType11;
    public int switchStatusType12;
    public int switchStatusType13;
    public int switchStatusType2;
    public int switchStatusType21;
    public int switchStatusType3;
    public int switchStatusType7;
    public int switchStatusType8;
    public int switchStatusType9;
    public int switchType10State;
    public int switchType11State;
    public int switchType12State;
    public int switchType13State;
    public int switchType21State;
    public int switchType22State;
    public int switchType2State;
    public int switchType6State;
    public int switchType7State;
    public int switchType8State;
    public int switchType9State;
    public int timeFormat;
    public int timePattern;
    public String timeZone;
    public int timeZoneCode;
    public String ttsIp;
    public int ttsPort;
    public String type;
    public int tzCode;
    public int unnormalStatus;
    /**
     * isUpgradeAvailable tests isNeedUpgrade, not this; only getUpgradeAvailable and
     * setUpgradeAvailable use this field.
     */
    public int upgradeAvailable;
    public int upgradeErrorCode;
    public int upgradeProgress;
    /**
     * notifyUpgradeStatus treats 2, 3 and 4 as an upgrade under way or finished;
     * needsUpgradeStatus tests it for any non-zero value.
     */
    public int upgradeStatus;
    /** The device switches its language in the alternate mode: after the switch call its status is 5, not 0 (LanguageListPresenter). */
    public boolean alternateSwitchMode;
    public int refreshStatus;
    public String upgradeVersion;
    public int upnp;
    public int userCount;
    public String userDeviceCreateTime;
    public String userName;
    public String verifyCode;
    public String version;
    public String versionName;
    public int versionStatus;
    public int videoChanNo;
    /** The P2P servers the device reported. */
    public java.util.List<com.videogo.pre.model.device.P2PServerInfo> p2pServerInfos;
    public String vtmDomain;
    public String vtmIp;
    public int vtmPort;
    public String wanIp;
    public int wanPort;
    public int wanStatus;
    public String weixinQrcode;
    public DeviceWifiInfo wifiInfo;
    public String wifiName;

    /**
     * A shared device never qualifies. Otherwise support_disk must be exactly 1, so a missing key
     * (read as 0) or a value of 2 gives false.
     */
    public boolean canManageStorage() {
        return !shared && getSupportValue("support_disk") == 1;
    }
    /**
     * Needs status 1 and a support_playback value other than 0. A missing or unreadable key reads
     * as 0 and blocks playback, while any non-zero value, such as 2, allows it.
     */
    public boolean canPlayback() {
        return isOnline() && getSupportValue("support_playback") != 0;
    }
    /** Set while the device's channels are being refreshed (1) or not (0). */
    public void setRefreshStatus(int refreshStatus) {
        this.refreshStatus = refreshStatus;
    }
    /** A device passing other devices' channels through: only its type-1 channels are listed for playback. */
    public boolean isSupportPassThrough() {
        // A missing key reads as 0, so a device without it doesn't pass channels through.
        return getSupportValue("support_pass_through") == 1;
    }
    /**
     * Only an exact 1 counts; a missing key reads as 0.
     */
    public boolean canSetDefence() {
        return getSupportValue("support_defence") == 1;
    }
    /**
     * A null or offline camera gives false. After setPreRealPlayed(true), every later call gives
     * false until the flag is set back to false.
     */
    public boolean checkPreP2PRealPlay(CameraInfoEx camera) {
        // A camera may be pre-connected over P2P while the device allows it and none was played yet.
        return preP2P && !preRealPlayed && camera != null && camera.isOnline();
    }
    public long getDeviceDbId() {
        return -1;
    }
    /**
     * Sets null, not an empty list: the counts then read 0 and getCameraList() gives an empty
     * list, but getCameraList(boolean) gives null.
     */
    public void clearCameraCache() {
        this.cameraList = null;
    }
    /**
     * Another name for removeCamerasByGroup, with the same copy-and-replace behaviour.
     */
    public void clearCamerasByGroup(int groupId) {
        removeCamerasByGroup(groupId);
    }
    /**
     * Another name for removeCamerasByGroup, with the same copy-and-replace behaviour.
     */
    public void clearGroupCameras(int groupId) {
        removeCamerasByGroup(groupId);
    }
    /**
     * A shallow copy. Lists and objects such as cameraList, deviceAbility and deviceExtStatus
     * become shared with other, so changing one of them in place shows on both devices. Replacing
     * a field, as deleteChannel and removeCamerasByGroup do, affects only the instance changed.
     */
    public void copyFrom(DeviceInfoEx other) {
        // A null source, or a copy onto itself, changes nothing.
        if (other == null || other == this) {
            return;
        }
        this.hasZeroChannel = other.hasZeroChannel;
        this.deviceAbility = other.deviceAbility;
        this.firstCameraId = other.firstCameraId;
        this.accessServerIp = other.accessServerIp;
        this.accessServerPort = other.accessServerPort;
        this.addTime = other.addTime;
        this.address = other.address;
        this.alarmSoundMode = other.alarmSoundMode;
        this.alarmSoundType = other.alarmSoundType;
        this.alarmStatus = other.alarmStatus;
        this.analogChanNo = other.analogChanNo;
        this.associated = other.associated;
        this.batteryStatus = other.batteryStatus;
        this.belongNo = other.belongNo;
        this.belongSerial = other.belongSerial;
        this.belongState = other.belongState;
        this.brand = other.brand;
        this.cachedConfig = other.cachedConfig;
        this.cachedData = other.cachedData;
        this.cachedState = other.cachedState;
        this.cameraCount = other.cameraCount;
        this.cameraList = other.cameraList;
        this.cameraLoadState = other.cameraLoadState;
        this.cameraLoadStatus = other.cameraLoadStatus;
        this.cameraNum = other.cameraNum;
        this.cameras = other.cameras;
        this.casIp = other.casIp;
        this.casLoginStatus = other.casLoginStatus;
        this.casPort = other.casPort;
        this.category = other.category;
        this.channelCount = other.channelCount;
        this.channelNo = other.channelNo;
        this.channelNum = other.channelNum;
        this.channelNumber = other.channelNumber;
        this.cloudEnable = other.cloudEnable;
        this.cloudExpireDay = other.cloudExpireDay;
        this.cloudServiceStatus = other.cloudServiceStatus;
        this.cloudStatus = other.cloudStatus;
        this.cloudType = other.cloudType;
        this.cmdPort = other.cmdPort;
        this.configInfo = other.configInfo;
        this.connectType = other.connectType;
        this.daylightSaving = other.daylightSaving;
        this.daylightSavingStatus = other.daylightSavingStatus;
        this.defaultEncryptKey = other.defaultEncryptKey;
        this.defence = other.defence;
        this.defenceMode = other.defenceMode;
        this.defencePlanStatus = other.defencePlanStatus;
        this.defencePlan = other.defencePlan;
        this.deviceCategory = other.deviceCategory;
        this.deviceDomain = other.deviceDomain;
        this.deviceExtStatus = other.deviceExtStatus;
        this.deviceID = other.deviceID;
        this.deviceIP = other.deviceIP;
        this.deviceId = other.deviceId;
        this.deviceIp = other.deviceIp;
        this.deviceKey = other.deviceKey;
        this.deviceName = other.deviceName;
        this.deviceNetInfo = other.deviceNetInfo;
        this.devicePicUrl = other.devicePicUrl;
        this.devicePort = other.devicePort;
        this.devicePreUrl = other.devicePreUrl;
        this.deviceSerial = other.deviceSerial;
        this.deviceSource = other.deviceSource;
        this.deviceSourceType = other.deviceSourceType;
        this.deviceStatus = other.deviceStatus;
        this.deviceType = other.deviceType;
        this.deviceUserCount = other.deviceUserCount;
        this.diskNum = other.diskNum;
        this.diskStatus = other.diskStatus;
        this.doorStatusInfo = other.doorStatusInfo;
        this.encryptKey = other.encryptKey;
        this.encryptPassword = other.encryptPassword;
        this.encryptPwd = other.encryptPwd;
        this.encryptStatus = other.encryptStatus;
        this.encryptType = other.encryptType;
        this.entraceGuardInfo = other.entraceGuardInfo;
        this.errorCode = other.errorCode;
        this.evbezaAccountId = other.evbezaAccountId;
        this.executing = other.executing;
        this.extStatus = other.extStatus;
        this.externalIp = other.externalIp;
        this.externalNetStatus = other.externalNetStatus;
        this.externalPort = other.externalPort;
        this.ezDeviceCapability = other.ezDeviceCapability;
        this.firstCameraName = other.firstCameraName;
        this.fullModel = other.fullModel;
        this.fullSerial = other.fullSerial;
        this.groupCameraLoadState = other.groupCameraLoadState;
        this.groupCamerasEmpty = other.groupCamerasEmpty;
        this.groupId = other.groupId;
        this.hiddnsDeviceInfo = other.hiddnsDeviceInfo;
        this.hiddnsInfo = other.hiddnsInfo;
        this.httpPort = other.httpPort;
        this.inLan = other.inLan;
        this.infraredLightStatus = other.infraredLightStatus;
        this.inputPassword = other.inputPassword;
        this.isEncrypt = other.isEncrypt;
        this.isNeedUpgrade = other.isNeedUpgrade;
        this.isSharing = other.isSharing;
        this.keepPreconnect = other.keepPreconnect;
        this.keyPlainText = other.keyPlainText;
        this.keyVersion = other.keyVersion;
        this.lanIp = other.lanIp;
        this.lanLogined = other.lanLogined;
        this.lanPort = other.lanPort;
        this.lanStatus = other.lanStatus;
        this.lanUserId = other.lanUserId;
        this.language = other.language;
        this.legacyCameras = other.legacyCameras;
        this.lightStatus = other.lightStatus;
        this.listKey = other.listKey;
        this.loadErrorCode = other.loadErrorCode;
        this.loadingPeripherals = other.loadingPeripherals;
        this.localCmdPort = other.localCmdPort;
        this.localDevicePort = other.localDevicePort;
        this.localHttpPort = other.localHttpPort;
        this.localIp = other.localIp;
        this.localNetStatus = other.localNetStatus;
        this.localPort = other.localPort;
        this.localStreamPort = other.localStreamPort;
        this.loggedIn = other.loggedIn;
        this.loginId = other.loginId;
        this.loginInfoUpdated = other.loginInfoUpdated;
        this.maskIp = other.maskIp;
        this.model = other.model;
        this.modelName = other.modelName;
        this.multiCameraList = other.multiCameraList;
        this.name = other.name;
        this.netInfo = other.netInfo;
        this.netSdkUserId = other.netSdkUserId;
        this.netType = other.netType;
        this.newPassword = other.newPassword;
        this.offlineNotify = other.offlineNotify;
        this.offlineNotifyStatus = other.offlineNotifyStatus;
        this.onlineInfo = other.onlineInfo;
        this.operationCode = other.operationCode;
        this.owner = other.owner;
        this.ownerName = other.ownerName;
        this.p2PKey = other.p2PKey;
        this.p2pKeyVersion = other.p2pKeyVersion;
        this.p2pLinkKey = other.p2pLinkKey;
        this.p2pPreconnected = other.p2pPreconnected;
        this.parentDeviceSerial = other.parentDeviceSerial;
        this.parentSerial = other.parentSerial;
        this.password = other.password;
        this.passwordMd5 = other.passwordMd5;
        this.passwordMode = other.passwordMode;
        this.peripheralErrorCode = other.peripheralErrorCode;
        this.peripheralInfoList = other.peripheralInfoList;
        this.peripheralList = other.peripheralList;
        this.pictureUrl = other.pictureUrl;
        this.portInfo = other.portInfo;
        this.ppvsAddr = other.ppvsAddr;
        this.ppvsPort = other.ppvsPort;
        this.preP2P = other.preP2P;
        this.preRealPlayed = other.preRealPlayed;
        this.preconnectErrorCount = other.preconnectErrorCount;
        this.preconnectPlayType = other.preconnectPlayType;
        this.preconnectSuccess = other.preconnectSuccess;
        this.preconnected = other.preconnected;
        this.privateStatus = other.privateStatus;
        this.ptzSpeed = other.ptzSpeed;
        this.realPlayType = other.realPlayType;
        this.registerStatus = other.registerStatus;
        this.related = other.related;
        this.relatedCameraList = other.relatedCameraList;
        this.relatedDeviceCount = other.relatedDeviceCount;
        this.relatedDeviceList = other.relatedDeviceList;
        this.relatedSerial = other.relatedSerial;
        this.releaseVersion = other.releaseVersion;
        this.resultCode = other.resultCode;
        this.safeModePassword = other.safeModePassword;
        this.safeModePlanList = other.safeModePlanList;
        this.secretKey = other.secretKey;
        this.serial = other.serial;
        this.serverInfoKey = other.serverInfoKey;
        this.shareId = other.shareId;
        this.shared = other.shared;
        this.sharerName = other.sharerName;
        this.sleepStatus = other.sleepStatus;
        this.soundCollectStatus = other.soundCollectStatus;
        this.status = other.status;
        this.storageInfo = other.storageInfo;
        this.streamPort = other.streamPort;
        this.streamStopTimeMs = other.streamStopTimeMs;
        this.supportChannelNum = other.supportChannelNum;
        this.supportExt = other.supportExt;
        this.supportExtShort = other.supportExtShort;
        this.supportLocalPlayback = other.supportLocalPlayback;
        this.supportWifi = other.supportWifi;
        this.switchStatusType1 = other.switchStatusType1;
        this.switchStatusType11 = other.switchStatusType11;
        this.switchStatusType12 = other.switchStatusType12;
        this.switchStatusType13 = other.switchStatusType13;
        this.switchStatusType2 = other.switchStatusType2;
        this.switchStatusType21 = other.switchStatusType21;
        this.switchStatusType3 = other.switchStatusType3;
        this.switchStatusType7 = other.switchStatusType7;
        this.switchStatusType8 = other.switchStatusType8;
        this.switchStatusType9 = other.switchStatusType9;
        this.switchType10State = other.switchType10State;
        this.switchType11State = other.switchType11State;
        this.switchType12State = other.switchType12State;
        this.switchType13State = other.switchType13State;
        this.switchType21State = other.switchType21State;
        this.switchType22State = other.switchType22State;
        this.switchType2State = other.switchType2State;
        this.switchType6State = other.switchType6State;
        this.switchType7State = other.switchType7State;
        this.switchType8State = other.switchType8State;
        this.switchType9State = other.switchType9State;
        this.timeFormat = other.timeFormat;
        this.timePattern = other.timePattern;
        this.timeZone = other.timeZone;
        this.timeZoneCode = other.timeZoneCode;
        this.ttsIp = other.ttsIp;
        this.ttsPort = other.ttsPort;
        this.type = other.type;
        this.tzCode = other.tzCode;
        this.unnormalStatus = other.unnormalStatus;
        this.upgradeAvailable = other.upgradeAvailable;
        this.upgradeErrorCode = other.upgradeErrorCode;
        this.upgradeProgress = other.upgradeProgress;
        this.upgradeStatus = other.upgradeStatus;
        this.upgradeVersion = other.upgradeVersion;
        this.upnp = other.upnp;
        this.userCount = other.userCount;
        this.userDeviceCreateTime = other.userDeviceCreateTime;
        this.userName = other.userName;
        this.verifyCode = other.verifyCode;
        this.version = other.version;
        this.versionName = other.versionName;
        this.versionStatus = other.versionStatus;
        this.videoChanNo = other.videoChanNo;
        this.p2pServerInfos = other.p2pServerInfos;
        this.vtmDomain = other.vtmDomain;
        this.vtmIp = other.vtmIp;
        this.vtmPort = other.vtmPort;
        this.wanIp = other.wanIp;
        this.wanPort = other.wanPort;
        this.wanStatus = other.wanStatus;
        this.weixinQrcode = other.weixinQrcode;
        this.wifiInfo = other.wifiInfo;
        this.wifiName = other.wifiName;
        // The type code a successful login read from the device carries over as well.
        this.deviceTypeCode = other.deviceTypeCode;
    }
    /**
     * Removes every camera with that channel number, not only the first. It filters a copy and
     * swaps it in, so a list shared with another instance or still held by the caller of
     * setCameraList stays as it was. A null list stays null.
     */
    public void deleteChannel(int channelNo) {
        if (cameraList != null) {
            List<CameraInfoEx> kept = new ArrayList<CameraInfoEx>(cameraList);
            for (java.util.Iterator<CameraInfoEx> it = kept.iterator(); it.hasNext();) {
                if (it.next().getChannelNo() == channelNo) {
                    it.remove();
                }
            }
            cameraList = kept;
        }
    }
    public String getAccessServerIp() {
        return accessServerIp;
    }
    public int getAccessServerPort() {
        return accessServerPort;
    }
    public String getAddress() {
        return address;
    }
    public int getAlarmSoundMode() {
        return alarmSoundMode;
    }
    public int getAlarmSoundType() {
        return alarmSoundType;
    }
    public String getBelongSerial() {
        return belongSerial;
    }
    public String getCachedConfig() {
        return cachedConfig;
    }
    public String getCachedState() {
        return cachedState;
    }
    public int getCameraCount() {
        // Counts cameraList, not the cameraCount field; 0 when the list is null.
        return cameraList == null ? 0 : cameraList.size();
    }
    // a device without cameras (a panel of the second family, 0 channels) has none to list: the lists read an empty one
    public List<CameraInfoEx> getCameraList() {
        // Collections.emptyList is immutable, so a caller that adds to the result for a device
        // without a list gets UnsupportedOperationException. A set list is returned as it is, so
        // editing it changes the device's own list.
        return cameraList != null ? cameraList : java.util.Collections.<CameraInfoEx>emptyList();
    }
    public int getCameraLoadStatus() {
        return cameraLoadStatus;
    }
    public boolean isSingleChannel() {
        // True only for exactly one camera; a null list counts as 0.
        return getCameraCount() == 1;
    }
    public List<CameraInfoEx> getCameraList(boolean p0) {
        // Returns the field itself, which can be null, unlike getCameraList(); the flag is not
        // read.
        return cameraList;
    }
    public int getCameraNum() {
        // Same count as getCameraCount: the size of cameraList, or 0 when it is null.
        return cameraList == null ? 0 : cameraList.size();
    }
    /**
     * Builds a new list on every call, empty when cameraList is null or no camera has that group
     * id, so callers can change the result without touching the device.
     */
    public List<CameraInfoEx> getCamerasByGroup(int groupId) {
        List<CameraInfoEx> result = new ArrayList<CameraInfoEx>();
        if (cameraList != null) {
            for (CameraInfoEx camera : cameraList) {
                if (camera.groupId == groupId) {
                    result.add(camera);
                }
            }
        }
        return result;
    }
    /**
     * getCapability, getCapabilityInt, getFeatureSupport and getSupportInt are all getSupportValue
     * under other names, so they share its rule that 0 stands for a missing key.
     */
    public int getCapability(String key) {
        return getSupportValue(key);
    }
    public int getCapabilityInt(String key) {
        return getSupportValue(key);
    }
    /**
     * Same as getSupportString: the text value, or null when no map has the key.
     */
    public String getCapabilityString(String key) {
        return getSupportString(key);
    }
    public String getCasIp() {
        return casIp;
    }
    public int getCasLoginStatus() {
        return casLoginStatus;
    }
    public int getCasPort() {
        return casPort;
    }
    public int getChannelCount() {
        // Reads channelNumber, as getChannelNum and getChannelNumber do.
        return channelNumber;
    }
    public String getChannelNo() {
        return channelNo;
    }
    public int getChannelNum() {
        return channelNumber;
    }
    public int getCloudEnable() {
        return cloudEnable;
    }
    public int getCloudServiceStatus() {
        return cloudServiceStatus;
    }
    public int getCloudStatus() {
        return cloudStatus;
    }
    public int getCmdPort() {
        return cmdPort;
    }
    public int getDefence() {
        return defence;
    }
    public int getDefenceMode() {
        return defenceMode;
    }
    public String getDeviceDomain() {
        return deviceDomain;
    }
    public String getDeviceID() {
        return deviceID;
    }
    public String getDeviceIP() {
        return deviceIP;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public String getDeviceIp() {
        return deviceIp;
    }
    public String getDeviceKey() {
        return deviceKey;
    }
    /**
     * Looks the model up by deviceCategory first, then by deviceType, or by model when deviceType
     * is null; an empty deviceType is still used rather than model. Falls back to OTHER when no
     * lookup finds a model, so the result is never null.
     */
    public DeviceModel getDeviceModel() {
        DeviceModel model = DeviceModel.getDeviceModel(deviceCategory);
        if (model == null) {
            model = DeviceModel.getDeviceModel(deviceType != null ? deviceType : this.model);
        }
        return model != null ? model : DeviceModel.OTHER;
    }
    // the device's name is one value, the server's name (setName/getName)
    public String getDeviceName() {
        return name;
    }
    public int getDevicePort() {
        return devicePort;
    }
    public String getDeviceSerial() {
        return deviceSerial;
    }
    public String getDeviceSourceType() {
        return deviceSourceType;
    }
    public String getDeviceType() {
        return deviceType;
    }
    public String getDiskStatus() {
        return diskStatus;
    }
    public String getEncryptKey() {
        return encryptKey;
    }
    public String getEncryptPassword() {
        return encryptPassword;
    }
    public String getEncryptPwd() {
        return encryptPwd;
    }
    // the encryption state is the server's isEncrypt (the device list sets it, the settings read it as this)
    public int getEncryptStatus() {
        return isEncrypt;
    }
    public String getEvbezaAccountId() {
        return evbezaAccountId;
    }
    public String getExternalIp() {
        return externalIp;
    }
    public int getExternalNetStatus() {
        return externalNetStatus;
    }
    public int getExternalPort() {
        return externalPort;
    }
    public int getFeatureSupport(String key) {
        return getSupportValue(key);
    }
    public int getGroupId() {
        return groupId;
    }
    /**
     * Same field as getEncryptStatus.
     */
    public int getIsEncrypt() {
        return isEncrypt;
    }
    public String getLanIp() {
        return lanIp;
    }
    public int getLanPort() {
        return lanPort;
    }
    public int getLanStatus() {
        return lanStatus;
    }
    public String getListKey() {
        return listKey;
    }
    public int getLocalCmdPort() {
        return localCmdPort;
    }
    public String getLocalIp() {
        return localIp;
    }
    public int getLocalNetStatus() {
        return localNetStatus;
    }
    public int getLocalPort() {
        return localPort;
    }
    public int getLocalStreamPort() {
        return localStreamPort;
    }
    public String getModel() {
        return model;
    }
    /** The model and version names are the device's model and version (the server gives them once). */
    public String getModelName() {
        return model;
    }
    public String getName() {
        return name;
    }
    /**
     * Example: channel 2 gives 2 on the first try and 34 on the retry.
     */
    public int getNetChannelNo(int channelNo, boolean retried) {
        // IP channels of a recorder count from its first digital channel (33); the retry tries that
        // where the plain number failed.
        return retried ? channelNo + 32 : channelNo;
    }
    public int getNetType() {
        return netType;
    }
    public int getOfflineNotifyStatus() {
        return offlineNotifyStatus;
    }
    public String getP2PKey() {
        return p2PKey;
    }
    public String getParentDeviceSerial() {
        return parentDeviceSerial;
    }
    public String getParentSerial() {
        return parentSerial;
    }
    public String getPassword() {
        return password;
    }
    public String getPasswordMd5() {
        return passwordMd5;
    }
    public int getPasswordMode() {
        return passwordMode;
    }
    public String getPictureUrl() {
        return pictureUrl;
    }
    public String getRelatedSerial() {
        return relatedSerial;
    }
    public String getSafeModePassword() {
        return safeModePassword;
    }
    public String getSecretKey() {
        return secretKey;
    }
    public String getSerial() {
        return serial;
    }
    public String getServerInfoKey() {
        return serverInfoKey;
    }
    public int getStatus() {
        return status;
    }
    public String getStorageInfo() {
        return storageInfo;
    }
    /**
     * Text form of a capability, the same as getSupportString.
     */
    public String getSupport(String key) {
        return getSupportString(key);
    }
    public int getSupportChannelNum() {
        return supportChannelNum;
    }
    public String getSupportExt() {
        return supportExt;
    }
    public int getSupportInt(String key) {
        return getSupportValue(key);
    }
    public int getSupportLocalPlayback() {
        return supportLocalPlayback;
    }
    public String getSupportString(String key) {
        // Tries supportExt, supportExtShort and ezDeviceCapability in that order and returns the
        // value from the first map that has the key. Null or empty strings are skipped, and text
        // that isn't a JSON object is passed over, so one unreadable map doesn't stop the search.
        for (String json : new String[] {supportExt, supportExtShort, ezDeviceCapability}) {
            if (json == null || json.length() == 0) {
                continue;
            }
            try {
                org.json.JSONObject object = new org.json.JSONObject(json);
                if (object.has(key)) {
                    // JSONObject.getString coerces non-string values to text, so the map
                    // {"support_ptz":1} gives "1" here.
                    return object.getString(key);
                }
            } catch (org.json.JSONException e) {
                // not a capability map
            }
        }
        // No map holds the key; getSupportValue reads this null as 0.
        return null;
    }
    public int getSupportValue(String key) {
        // A value such as " 2 " is trimmed and gives 2. A missing key, or text such as "true",
        // gives 0, so callers can't tell an absent capability from one set to 0.
        String value = getSupportString(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public int getUpgradeAvailable() {
        return upgradeAvailable;
    }
    public int getUpgradeErrorCode() {
        return upgradeErrorCode;
    }
    public int getUpgradeStatus() {
        return upgradeStatus;
    }
    public String getUpgradeVersion() {
        return upgradeVersion;
    }
    public String getUserName() {
        return userName;
    }
    public String getVersion() {
        return version;
    }
    public String getVersionName() {
        return version;
    }
    public int getVersionStatus() {
        return versionStatus;
    }
    public String getVtmIp() {
        return vtmIp;
    }
    public String getWanIp() {
        return wanIp;
    }
    public int getWanPort() {
        return wanPort;
    }
    public int getWanStatus() {
        return wanStatus;
    }
    public String getWifiName() {
        return wifiName;
    }
    /**
     * Only an exact 1 counts; a missing key reads as 0.
     */
    public boolean hasDetectionSensor() {
        return getSupportValue("support_detection_sensor") == 1;
    }
    /**
     * hasUpgrade, isNeedUpgrade() and isUpgradeAvailable give the same answer: whether
     * isNeedUpgrade equals 1.
     */
    public boolean hasUpgrade() {
        return isNeedUpgrade == 1;
    }
    public boolean isAssociated() {
        return associated;
    }
    public boolean isDefenceOn() {
        // Any non-zero defence value counts as on, for example 2.
        return defence != 0;
    }
    public boolean isLastLoginSuccess() {
        // Reflects the last loginNetSdk outcome: true after a login that returned an id of 0 or
        // more, false after a failed login or any logout.
        return lanLogined;
    }
    public boolean isNeedConfigPort() {
        // True when the device can configure its port (support_hiddns_config is 1) but no port
        // info is held yet.
        return getSupportValue("support_hiddns_config") == 1 && portInfo == null;
    }
    public boolean isNeedUpgrade() {
        return isNeedUpgrade == 1;
    }
    public boolean isNetSdkDevice() {
        // Exactly 1 for support_netsdk; a missing key gives false.
        return getSupportValue("support_netsdk") == 1;
    }
    public boolean isOnline() {
        return status == 1;
    }
    public boolean isRelated() {
        return related;
    }
    public boolean isShared() {
        return shared;
    }
    public boolean isSharedDevice() {
        return shared;
    }
    public String getSharerName() {
        return sharerName;
    }
    public boolean isSupportAssociation() {
        // Exactly 1 for support_related_device; a missing key gives false.
        return getSupportValue("support_related_device") == 1;
    }
    public boolean isSupportCas() {
        return getSupportValue("support_cas") == 1;
    }
    public boolean isSupportPlayback() {
        // Same capability test as canPlayback but without the online check, so an offline device
        // can still pass.
        return getSupportValue("support_playback") != 0;
    }
    public boolean isUpgradeDisabled() {
        // Tests for 0, so a device whose maps lack support_upgrade counts as disabled.
        // supportsUpgrade needs exactly 1, so a value of 2 makes both methods false.
        return getSupportValue("support_upgrade") == 0;
    }
    public boolean needsInterimUpgrade() {
        // Needs both the capability at 1 and an upgrade that is still offered.
        return getSupportValue("support_interim_upgrade") == 1 && isNeedUpgrade == 1;
    }
    public boolean isAlternateSwitchMode() {
        return alternateSwitchMode;
    }
    public boolean needsUpgradeStatus() {
        // An offered upgrade whose status is any non-zero value.
        return isNeedUpgrade == 1 && upgradeStatus != 0;
    }
    public void notifyUpgradeStatus() {
        // Upgrading (2), restarting (3) or done (4): the offered upgrade is no longer pending.
        if (upgradeStatus == 2 || upgradeStatus == 3 || upgradeStatus == 4) {
            // Once this is cleared, hasUpgrade, isNeedUpgrade and isUpgradeAvailable read false
            // until setIsNeedUpgrade or setNeedUpgrade sets 1 again.
            isNeedUpgrade = 0;
        }
    }
    /**
     * Applies to any device with a non-empty camera list, and a null or empty list leaves status
     * as it was. Example: cameras that are offline, online and offline give status 1; cameras that
     * are all offline give 0.
     */
    public void refreshStatus() {
        // A shared device shows the status of its cameras: online while one of them is.
        if (cameraList != null && !cameraList.isEmpty()) {
            int online = 0;
            for (CameraInfoEx camera : cameraList) {
                if (camera.isOnline()) {
                    online = 1;
                }
            }
            status = online;
        }
    }
    /**
     * Drops every camera of the group into a filtered copy that replaces the field, so a list that
     * is shared or held by a caller is left untouched. A null list stays null.
     */
    public void removeCamerasByGroup(int groupId) {
        if (cameraList != null) {
            List<CameraInfoEx> kept = new ArrayList<CameraInfoEx>(cameraList);
            for (java.util.Iterator<CameraInfoEx> it = kept.iterator(); it.hasNext();) {
                if (it.next().groupId == groupId) {
                    it.remove();
                }
            }
            cameraList = kept;
        }
    }
    /**
     * Same store as setEncryptPwd.
     */
    public void saveEncryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }
    public void setAlarmSoundMode(int alarmSoundMode) {
        this.alarmSoundMode = alarmSoundMode;
    }
    public void setAlarmSoundType(int alarmSoundType) {
        this.alarmSoundType = alarmSoundType;
    }
    public void setAssociated(boolean associated) {
        this.associated = associated;
    }
    public void setBelongNo(int belongNo) {
        this.belongNo = belongNo;
    }
    public void setBelongSerial(String belongSerial) {
        this.belongSerial = belongSerial;
    }
    public void setBelongState(int belongState) {
        this.belongState = belongState;
    }
    /**
     * Keeps the caller's list itself, not a copy, so the caller's in-place edits show here.
     * deleteChannel and removeCamerasByGroup later replace the field and leave the caller's list
     * alone.
     */
    public void setCameraList(List<CameraInfoEx> cameraList) {
        this.cameraList = cameraList;
    }
    /**
     * Sets the load flag and its error code together; setGroupCameraLoadState also sets the group
     * state.
     */
    public void setCameraLoadState(boolean cameraLoadState, int loadErrorCode) {
        this.cameraLoadState = cameraLoadState;
        this.loadErrorCode = loadErrorCode;
    }
    /**
     * Writes cameraList, the list every getter reads; the cameras field keeps its value.
     */
    public void setCameras(List<CameraInfoEx> cameraList) {
        this.cameraList = cameraList;
    }
    public void setCasIp(String casIp) {
        this.casIp = casIp;
    }
    public void setCasPort(int casPort) {
        this.casPort = casPort;
    }
    public void setCloudServiceStatus(int cloudServiceStatus) {
        this.cloudServiceStatus = cloudServiceStatus;
    }
    public void setCmdPort(int cmdPort) {
        this.cmdPort = cmdPort;
    }
    public void setConfigInfo(String configInfo) {
        this.configInfo = configInfo;
    }
    public void setDefence(int defence) {
        this.defence = defence;
    }
    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }
    /**
     * Writes name, so getName and getDeviceName both see the new value; setName does the same.
     */
    public void setDeviceName(String name) {
        this.name = name;
    }
    public void setDevicePicUrl(String devicePicUrl) {
        this.devicePicUrl = devicePicUrl;
    }
    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }
    // the serial is the device's id too: its callers read it as deviceId / deviceID (extras, requests, events)
    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
        this.deviceId = deviceSerial;
        this.deviceID = deviceSerial;
        this.serial = deviceSerial;
    }
    // the device list's status (1 online) is the online state that isOnline reads
    public void setDeviceStatus(int status) {
        this.status = status;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    public void setDiskNum(int diskNum) {
        this.diskNum = diskNum;
    }
    public void setDiskStatus(String diskStatus) {
        this.diskStatus = diskStatus;
    }
    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
    /**
     * Stores the key just as the one-argument form does; the flag doesn't change what is kept.
     */
    public void setEncryptKey(String encryptKey, boolean p1) {
        this.encryptKey = encryptKey;
    }
    public void setEncryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }
    /**
     * Writes isEncrypt, the same as setIsEncrypt.
     */
    public void setEncryptStatus(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public void setExecuting(boolean executing) {
        this.executing = executing;
    }
    public void setEzDeviceCapability(String ezDeviceCapability) {
        this.ezDeviceCapability = ezDeviceCapability;
    }
    public void setFullModel(String fullModel) {
        this.fullModel = fullModel;
    }
    public void setFullSerial(String fullSerial) {
        this.fullSerial = fullSerial;
    }
    public void setGroupCameraLoadState(int groupCameraLoadState, boolean cameraLoadState, int loadErrorCode) {
        this.groupCameraLoadState = groupCameraLoadState;
        this.cameraLoadState = cameraLoadState;
        this.loadErrorCode = loadErrorCode;
    }
    public void setGroupCamerasEmpty(int groupCamerasEmpty) {
        this.groupCamerasEmpty = groupCamerasEmpty;
    }
    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }
    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }
    public void setIsNeedUpgrade(int isNeedUpgrade) {
        this.isNeedUpgrade = isNeedUpgrade;
    }
    public void setLanLogined(boolean lanLogined) {
        this.lanLogined = lanLogined;
    }
    public void setLanUserId(int lanUserId) {
        this.lanUserId = lanUserId;
    }
    public void setLegacyCameras(List<CameraInfoEx> legacyCameras) {
        this.legacyCameras = legacyCameras;
    }
    public void setLoadingPeripherals(boolean loadingPeripherals) {
        this.loadingPeripherals = loadingPeripherals;
    }
    public void setLocalCmdPort(int localCmdPort) {
        this.localCmdPort = localCmdPort;
    }
    public void setLocalDevicePort(int localDevicePort) {
        this.localDevicePort = localDevicePort;
    }
    public void setLocalHttpPort(int localHttpPort) {
        this.localHttpPort = localHttpPort;
    }
    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }
    public void setLocalStreamPort(int localStreamPort) {
        this.localStreamPort = localStreamPort;
    }
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
    public void setLoginInfoUpdated(boolean loginInfoUpdated) {
        this.loginInfoUpdated = loginInfoUpdated;
    }
    public void setMaskIp(String maskIp) {
        this.maskIp = maskIp;
    }
    public void setModel(String model) {
        this.model = model;
    }
    /**
     * Writes cameraList, not multiCameraList, so the getters see the new list at once.
     */
    public void setMultiCameraList(List<CameraInfoEx> cameraList) {
        this.cameraList = cameraList;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setNetType(int netType) {
        this.netType = netType;
    }
    public void setOfflineNotify(int offlineNotify) {
        this.offlineNotify = offlineNotify;
    }
    public void setOfflineNotifyStatus(int offlineNotifyStatus) {
        this.offlineNotifyStatus = offlineNotifyStatus;
    }
    public void setOnlineInfo(DeviceOnlineInfo onlineInfo) {
        this.onlineInfo = onlineInfo;
    }
    /**
     * Writes status, like setStatus and setDeviceStatus, and so decides isOnline.
     */
    public void setOnlineStatus(int status) {
        this.status = status;
    }
    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    /**
     * Stores the password just as the one-argument form does; the flag doesn't change what is
     * kept.
     */
    public void setPassword(String password, boolean p1) {
        this.password = password;
    }
    public void setPeripheralList(ArrayList<PeripheralInfo> peripheralList) {
        this.peripheralList = peripheralList;
    }
    public void setPpvsAddr(String ppvsAddr) {
        this.ppvsAddr = ppvsAddr;
    }
    public void setPpvsPort(short ppvsPort) {
        this.ppvsPort = ppvsPort;
    }
    /**
     * Setting true makes checkPreP2PRealPlay give false for every camera.
     */
    public void setPreRealPlayed(boolean preRealPlayed) {
        this.preRealPlayed = preRealPlayed;
    }
    /**
     * Stores the count; the flag doesn't change what is kept.
     */
    public void setPreconnectErrorCount(int preconnectErrorCount, boolean p1) {
        this.preconnectErrorCount = preconnectErrorCount;
    }
    public void setPreconnectPlayType(int preconnectPlayType) {
        this.preconnectPlayType = preconnectPlayType;
    }
    public void setPreconnected(boolean preconnected) {
        this.preconnected = preconnected;
    }
    /** Forgets the pre-connect result (the state P2PConnectManager's onPreconnectResult sets). */
    public void clearPreconnect() {
        this.preconnected = false;
        this.preconnectSuccess = false;
        this.p2pPreconnected = false;
        this.preconnectPlayType = 0;
    }
    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }
    public void setRealPlayType(int realPlayType) {
        this.realPlayType = realPlayType;
    }
    public void setRelated(boolean related) {
        this.related = related;
    }
    public void setRelatedDeviceCount(int relatedDeviceCount) {
        this.relatedDeviceCount = relatedDeviceCount;
    }
    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
    public void setShared(boolean shared) {
        this.shared = shared;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setStorageStatus(String diskStatus) {
        this.diskStatus = diskStatus;
    }
    /**
     * Pads the text with '0' up to the slot before writing it. Example: diskStatus "1", slot 3,
     * status '2' gives "102". A null diskStatus starts from an empty string, and a slot of 0 or
     * less makes setCharAt throw StringIndexOutOfBoundsException.
     */
    public void setStorageStatus(int slot, char status) {
        // The status holds one character per storage slot, slot 1 first.
        StringBuilder sb = new StringBuilder(diskStatus == null ? "" : diskStatus);
        while (sb.length() < slot) {
            sb.append('0');
        }
        sb.setCharAt(slot - 1, status);
        this.diskStatus = sb.toString();
    }
    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }
    public void setSupportExt(String supportExt) {
        this.supportExt = supportExt;
    }
    public void setSupportExtShort(String supportExtShort) {
        this.supportExtShort = supportExtShort;
    }
    public void setSupportWifi(int supportWifi) {
        this.supportWifi = supportWifi;
    }
    public void setUnnormalStatus(int unnormalStatus) {
        this.unnormalStatus = unnormalStatus;
    }
    public void setUpgradeErrorCode(int upgradeErrorCode) {
        this.upgradeErrorCode = upgradeErrorCode;
    }
    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
    public void setUpnp(int upnp) {
        this.upnp = upnp;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * Stores the code; the flag doesn't change what is kept.
     */
    public void setVerifyCode(String verifyCode, boolean p1) {
        this.verifyCode = verifyCode;
    }
    public void setVersion(String version) {
        this.version = version;
    }
    public boolean supportsUpgrade() {
        // Needs support_upgrade to be exactly 1; isUpgradeSupported answers through this method.
        return getSupportValue("support_upgrade") == 1;
    }
    public void updateCameraInfo() {
        // Copies legacyCameras into a new cameraList and takes firstCameraName from its first
        // camera. A null or empty legacy list changes nothing, so the current list stays.
        if (legacyCameras != null && !legacyCameras.isEmpty()) {
            cameraList = new ArrayList<CameraInfoEx>(legacyCameras);
            firstCameraName = legacyCameras.get(0).getCameraName();
        }
    }

    /** The status the server sent as deviceExtStatus; extStatus where only that was set. */
    public DeviceExtStatus getDeviceExtStatus() {
        return deviceExtStatus != null ? deviceExtStatus : extStatus;
    }

    public DeviceExtStatus getExtStatus() {
        // Same fallback as getDeviceExtStatus: deviceExtStatus first, then extStatus.
        return getDeviceExtStatus();
    }

    /**
     * Same answer as isOnline: status equals 1.
     */
    public boolean isShowOnline() {
        return isOnline();
    }

    public int getUserCount() {
        return userCount;
    }

    public int getUpgradeProgress() {
        return upgradeProgress;
    }

    public boolean isUpgradeAvailable() {
        // Reads isNeedUpgrade, not the upgradeAvailable field.
        return isNeedUpgrade == 1;
    }

    /**
     * Same store as setIsNeedUpgrade.
     */
    public void setNeedUpgrade(int needUpgrade) {
        this.isNeedUpgrade = needUpgrade;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getDeviceCategory() {
        return deviceCategory;
    }

    public long getShareId() {
        return shareId;
    }

    public int getSleepStatus() {
        return sleepStatus;
    }

    public void setSleepStatus(int sleepStatus) {
        this.sleepStatus = sleepStatus;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public int getLimitPlayTime() {
        return limitPlayTime;
    }

    public int getTalkStatus() {
        return talkStatus;
    }

    public int getIndicatorLightStatus() {
        // -1 until a status is set through setIndicatorLightStatus, copyFrom or a parcel.
        return lightStatus;
    }

    public void setIndicatorLightStatus(int status) {
        this.lightStatus = status;
    }

    public int getDefenceStatus() {
        // The raw defence value; isDefenceOn turns it into a flag.
        return defence;
    }

    public String getSupportedLanguages() {
        // The raw text of support_language, or null when no map has it; nothing here parses it.
        return getSupportString("support_language");
    }

    public int getSupportSleep() {
        return getSupportValue("support_sleep");
    }

    /** 1 where the device turns its camera (the live page's PTZ button). */
    public int getSupportPtz() {
        return getSupportValue("support_ptz");
    }

    /** 1 where the device flips its picture (the live page's mirror button). */
    public int getSupportMirror() {
        return getSupportValue("support_mirror");
    }

    /** 1 where a talk can go to the recorder or to the camera behind it (the talk type dialog). */
    public int getSupportTalkType() {
        return getSupportValue("support_talk_type");
    }

    /**
     * These int capability getters return the raw value, 0 when the key is missing or not a
     * number, so callers can still tell levels above 1 apart.
     */
    public int getSupportTimeZone() {
        return getSupportValue("support_timezone");
    }

    public int getLocalStorageSupport() {
        return getSupportValue("support_local_storage");
    }

    public int getCloudSupport() {
        return getSupportValue("support_cloud");
    }

    public int getSupportPirSetting() {
        return getSupportValue("support_pir_setting");
    }

    public int getSupportInfrared() {
        return getSupportValue("support_infrared");
    }

    public int getSupportMicroVolume() {
        return getSupportValue("support_micro_volume");
    }

    public int getSupportSpeakerVolume() {
        return getSupportValue("support_speaker_volume");
    }

    public int getSupportSoundCollect() {
        return getSupportValue("support_sound_collect");
    }

    public int getSupportRemoteConfig() {
        return getSupportValue("support_remote_config");
    }

    public int getSupportCalling() {
        return getSupportValue("support_calling");
    }

    public int getSupportDefencePlan() {
        return getSupportValue("support_defenceplan");
    }

    public boolean isSupportVoiceConsole() {
        return getSupportValue("support_voice_console") == 1;
    }

    public boolean isPortConfigNeeded() {
        return getSupportValue("support_port_config") == 1;
    }

    /** The model the device type names, whatever its category. */
    public DeviceModel getEnumModel() {
        // Unlike getDeviceModel, this skips deviceCategory: it uses deviceType, or model when
        // deviceType is null, with OTHER as the fallback.
        DeviceModel model = DeviceModel.getDeviceModel(deviceType != null ? deviceType : this.model);
        return model != null ? model : DeviceModel.OTHER;
    }


    /**
     * Selection flags behind the IDeviceInfo checkbox methods; copyFrom and the parcel code leave
     * them out, so they stay with this instance.
     */
    private boolean checked;
    private boolean tempCheck;
    /**
     * True between beginUpdateCheck and endUpdateCheck; isUpdateChecking reads it.
     */
    private boolean updateChecking;
    /**
     * -1 until a successful loginNetSdk stores the type byte the device reported; copyFrom and the
     * parcel code carry it with the other fields.
     */
    public int deviceTypeCode = -1;

    @Override
    public GroupTypeEnum getGroupType() {
        // The same group type for every instance.
        return GroupTypeEnum.CLOUDDEVICE;
    }

    @Override
    public String getSerialNo() {
        // The serial number is deviceSerial, the field setDeviceSerial writes.
        return deviceSerial;
    }

    @Override
    public int getDeviceTypeCode() {
        return deviceTypeCode;
    }

    @Override
    public String getFirmwareVersion() {
        // The firmware version is the version field, the same one getVersion and getVersionName
        // read.
        return version;
    }

    @Override
    public boolean isRemote() {
        return true;
    }

    @Override
    public boolean isLocalDevice() {
        return false;
    }

    /**
     * What a preview or a talk of this device's camera is opened with: the device's serial, stream
     * server (VTM) and channel count, the camera's channel; the caller sets the session-dependent
     * parts it needs (login id, stream type, client session).
     *
     * @param streamSource 0 live view, 2 a file on the device, 3 a cloud file (as PlaybackController2 sets it)
     * @param timeoutSeconds how long the stream client waits for the stream
     */
    public com.oblatix.stream.InitParam getInitParam(CameraInfoEx camera, int streamSource, int timeoutSeconds) {
        com.oblatix.stream.InitParam param = new com.oblatix.stream.InitParam();
        param.iStreamSource = streamSource;
        param.iStreamInhibit = 0;
        // The stream client takes milliseconds, so 15 seconds become 15000.
        param.iStreamTimeOut = timeoutSeconds * 1000;
        param.iStreamType = 1;
        // A null camera falls back to channel 1.
        param.iChannelNumber = camera != null ? camera.getChannelNo() : 1;
        // Comes from channelNumber, the count every channel-count getter reads.
        param.iChannelCount = getChannelCount();
        param.szDevSerial = getDeviceSerial();
        param.szVtmIP = vtmIp;
        param.iVtmPort = vtmPort;
        // The device's p2pKeyVersion goes out as the P2P version.
        param.iP2PVersion = p2pKeyVersion;
        param.iClnType = 323;
        // Tags the stream with the current lifecycle id from the app's log.
        param.szLid = com.oblatix.ezvizlog.OblatixLog.getLifecycleId();
        return param;
    }

    /** A device of the account (added through the cloud service), as every DeviceInfoEx is. */
    public boolean isHikConnectDevice() {
        return !isLocalDevice();
    }

    /** Reached from outside its network (not in the phone's LAN). */
    @Override
    public boolean isExtraNet() {
        return !inLan;
    }

    @Override
    public boolean hasLocalConnection() {
        // True after any successful SDK login, whether it went to the LAN or to the public
        // address.
        return lanLogined;
    }

    @Override
    public boolean isUpgradeSupported() {
        // Exactly 1 for support_upgrade, through supportsUpgrade.
        return supportsUpgrade();
    }

    @Override
    public boolean isUpdating() {
        // The answer comes from the shared DeviceUpdateManager instance, not from this object's
        // upgrade fields.
        return unnamed.DeviceUpdateManager.getInstance().isUpdating(this);
    }

    /** The online status the server gave (1 online). */
    @Override
    public int getOnlineStatus() {
        return status;
    }

    @Override
    public String getFullSerial() {
        return fullSerial;
    }

    @Override
    public int getLoginId() {
        return loginId;
    }

    @Override
    public int getUserId() {
        // loginId and netSdkUserId hold the same value after loginNetSdk or logoutNetSdk.
        return netSdkUserId;
    }

    @Override
    public void beginUpdateCheck() {
        updateChecking = true;
    }

    @Override
    public void endUpdateCheck() {
        updateChecking = false;
    }

    public boolean isUpdateChecking() {
        return updateChecking;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isTempCheck() {
        return tempCheck;
    }

    @Override
    public void setTempCheck(boolean tempCheck) {
        this.tempCheck = tempCheck;
    }

    /** A shared device whose sharer gave fewer rights than the owner has. */
    @Override
    public boolean isPermissionRestricted() {
        // Needs both shared and the capability at exactly 1, so a device the account owns is never
        // restricted.
        return shared && getSupportValue("support_permission_restricted") == 1;
    }

    /**
     * Logs in to the device over the network SDK: at its LAN address where the phone is on its
     * network, else at its public address. Keeps the login id; -1 where the login failed.
     */
    /** Logs in through the network SDK; a failed login throws with the SDK's error code (+330000). */
    public synchronized int loginNetSdk() throws com.videogo.exception.HCNetSDKException {
        // Reuses the current login only when both the flag and a non-negative id are set. After a
        // logout or a failed login, a fresh SDK login runs.
        if (lanLogined && netSdkUserId >= 0) {
            return netSdkUserId;
        }
        // Uses the LAN only when the device is in the phone's network and has a local address.
        // Otherwise it uses the public address: deviceIp first, and deviceIP when that is null or
        // empty.
        boolean lan = !isExtraNet() && !android.text.TextUtils.isEmpty(localIp);
        String ip = lan ? localIp : (!android.text.TextUtils.isEmpty(deviceIp) ? deviceIp : deviceIP);
        // The local command port is used only on the LAN path and only when it is positive;
        // otherwise cmdPort. Example: a LAN login with localCmdPort 0 goes to cmdPort.
        int port = lan && localCmdPort > 0 ? localCmdPort : cmdPort;
        // A null or empty user name logs in as admin.
        String user = android.text.TextUtils.isEmpty(userName) ? "admin" : userName;
        // The SDK fills netDeviceInfo during this call, and the type code below is read from it.
        int id = com.hikvision.netsdk.HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port, user, password,
                netDeviceInfo);
        // All three ids and the flag take the result, so a failed login leaves them holding the
        // negative id with lanLogined false, and a following logoutNetSdk skips the SDK call.
        netSdkUserId = id;
        lanUserId = id;
        loginId = id;
        lanLogined = id >= 0;
        if (id >= 0) {
            // the device type that the device's login gives
            deviceTypeCode = netDeviceInfo.byDVRType;
        }
        // Example: SDK last error 7 gives code 330007. The fields were already updated above, so
        // callers see the failed state even though the method throws.
        if (id < 0) {
            throw new com.videogo.exception.HCNetSDKException("login failed",
                    com.hikvision.netsdk.HCNetSDK.getInstance().NET_DVR_GetLastError() + 330000);
        }
        return id;
    }

    /**
     * Turns the exception into -1 for callers that only want an id; the error code is dropped
     * here.
     */
    private int loginOrFail() {
        try {
            return loginNetSdk();
        } catch (com.videogo.exception.HCNetSDKException e) {
            return -1;
        }
    }

    /**
     * Calls the SDK only for a live id but resets all four login fields every time. It is
     * synchronized like loginNetSdk, so a logout can't interleave with a login on the same device.
     */
    public synchronized void logoutNetSdk() {
        if (netSdkUserId >= 0) {
            com.hikvision.netsdk.HCNetSDK.getInstance().NET_DVR_Logout_V30(netSdkUserId);
        }
        netSdkUserId = -1;
        lanUserId = -1;
        loginId = -1;
        lanLogined = false;
    }

    /** Logs in again, for a login that may have lapsed. */
    public void refreshLanLogin() {
        // The logout comes first because loginNetSdk would otherwise return the id it still holds
        // without contacting the device. A failed re-login is swallowed and leaves the id at -1.
        logoutNetSdk();
        loginOrFail();
    }

    @Override
    public int login() {
        // Same as loginDevice and loginLan: the login id, or -1 on failure.
        return loginOrFail();
    }

    @Override
    public int loginDevice() {
        return loginOrFail();
    }

    @Override
    public void logout() {
        logoutNetSdk();
    }

    @Override
    public void logoutDevice() {
        logoutNetSdk();
    }


    /**
     * All fields keep their declared defaults: the three login ids at -1, lightStatus -1,
     * ptzFlipMode 5 and deviceTypeCode -1.
     */
    public DeviceInfoEx() {
    }

    /** Reads what writeToParcel wrote, in the same order. */
    @SuppressWarnings("unchecked")
    protected DeviceInfoEx(android.os.Parcel in) {
        // This class loader lets readValue rebuild parcelable values such as the camera lists,
        // door status and defence plan.
        ClassLoader loader = DeviceInfoEx.class.getClassLoader();
        // Each value was written boxed by writeValue, so every cast matches the written type and
        // int fields unbox from Integer. A new field must be read here at the same position it is
        // written in writeToParcel, or every later field shifts.
        accessServerIp = (String) in.readValue(loader);
        accessServerPort = (Integer) in.readValue(loader);
        addTime = (String) in.readValue(loader);
        address = (String) in.readValue(loader);
        alarmSoundMode = (Integer) in.readValue(loader);
        alarmSoundType = (Integer) in.readValue(loader);
        alarmStatus = (Integer) in.readValue(loader);
        analogChanNo = (Integer) in.readValue(loader);
        associated = (Boolean) in.readValue(loader);
        batteryStatus = (Integer) in.readValue(loader);
        belongNo = (Integer) in.readValue(loader);
        belongSerial = (String) in.readValue(loader);
        belongState = (Integer) in.readValue(loader);
        brand = (String) in.readValue(loader);
        cachedConfig = (String) in.readValue(loader);
        cachedData = (String) in.readValue(loader);
        cachedState = (String) in.readValue(loader);
        cameraCount = (Integer) in.readValue(loader);
        // A list written with writeValue comes back as a new list object, so a received device
        // shares no camera list with the sender.
        cameraList = (List<CameraInfoEx>) in.readValue(loader);
        cameraLoadState = (Boolean) in.readValue(loader);
        cameraLoadStatus = (Integer) in.readValue(loader);
        cameraNum = (Integer) in.readValue(loader);
        cameras = (List<CameraInfoEx>) in.readValue(loader);
        casIp = (String) in.readValue(loader);
        casLoginStatus = (Integer) in.readValue(loader);
        casPort = (Integer) in.readValue(loader);
        category = (String) in.readValue(loader);
        channelCount = (Integer) in.readValue(loader);
        channelNo = (String) in.readValue(loader);
        channelNum = (Integer) in.readValue(loader);
        channelNumber = (Integer) in.readValue(loader);
        cloudEnable = (Integer) in.readValue(loader);
        cloudExpireDay = (Integer) in.readValue(loader);
        cloudServiceStatus = (Integer) in.readValue(loader);
        cloudStatus = (Integer) in.readValue(loader);
        cloudType = (Integer) in.readValue(loader);
        cmdPort = (Integer) in.readValue(loader);
        configInfo = (String) in.readValue(loader);
        connectType = (Integer) in.readValue(loader);
        daylightSaving = (Integer) in.readValue(loader);
        daylightSavingStatus = (Integer) in.readValue(loader);
        defaultEncryptKey = (String) in.readValue(loader);
        defence = (Integer) in.readValue(loader);
        defenceMode = (Integer) in.readValue(loader);
        defencePlanStatus = (Integer) in.readValue(loader);
        defencePlan = (com.videogo.restful.bean.resp.DefencePlanInfo) in.readValue(loader);
        deviceCategory = (String) in.readValue(loader);
        deviceDomain = (String) in.readValue(loader);
        deviceID = (String) in.readValue(loader);
        deviceIP = (String) in.readValue(loader);
        deviceId = (String) in.readValue(loader);
        deviceIp = (String) in.readValue(loader);
        deviceKey = (String) in.readValue(loader);
        deviceName = (String) in.readValue(loader);
        deviceNetInfo = (String) in.readValue(loader);
        devicePicUrl = (String) in.readValue(loader);
        devicePort = (Integer) in.readValue(loader);
        devicePreUrl = (String) in.readValue(loader);
        deviceSerial = (String) in.readValue(loader);
        deviceSource = (String) in.readValue(loader);
        deviceSourceType = (String) in.readValue(loader);
        deviceStatus = (Integer) in.readValue(loader);
        deviceType = (String) in.readValue(loader);
        deviceUserCount = (String) in.readValue(loader);
        diskNum = (Integer) in.readValue(loader);
        diskStatus = (String) in.readValue(loader);
        doorStatusInfo = (DoorStatusInfo) in.readValue(loader);
        encryptKey = (String) in.readValue(loader);
        encryptPassword = (String) in.readValue(loader);
        encryptPwd = (String) in.readValue(loader);
        encryptStatus = (Integer) in.readValue(loader);
        encryptType = (Integer) in.readValue(loader);
        entraceGuardInfo = (EntraceGuardInfo) in.readValue(loader);
        errorCode = (Integer) in.readValue(loader);
        evbezaAccountId = (String) in.readValue(loader);
        executing = (Boolean) in.readValue(loader);
        externalIp = (String) in.readValue(loader);
        externalNetStatus = (Integer) in.readValue(loader);
        externalPort = (Integer) in.readValue(loader);
        ezDeviceCapability = (String) in.readValue(loader);
        firstCameraName = (String) in.readValue(loader);
        fullModel = (String) in.readValue(loader);
        fullSerial = (String) in.readValue(loader);
        groupCameraLoadState = (Integer) in.readValue(loader);
        groupCamerasEmpty = (Integer) in.readValue(loader);
        groupId = (Integer) in.readValue(loader);
        httpPort = (Integer) in.readValue(loader);
        inLan = (Boolean) in.readValue(loader);
        infraredLightStatus = (Integer) in.readValue(loader);
        inputPassword = (String) in.readValue(loader);
        isEncrypt = (Integer) in.readValue(loader);
        isNeedUpgrade = (Integer) in.readValue(loader);
        isSharing = (Boolean) in.readValue(loader);
        keepPreconnect = (Boolean) in.readValue(loader);
        keyPlainText = (String) in.readValue(loader);
        keyVersion = (Integer) in.readValue(loader);
        lanIp = (String) in.readValue(loader);
        lanLogined = (Boolean) in.readValue(loader);
        lanPort = (Integer) in.readValue(loader);
        lanStatus = (Integer) in.readValue(loader);
        lanUserId = (Integer) in.readValue(loader);
        language = (String) in.readValue(loader);
        legacyCameras = (List<CameraInfoEx>) in.readValue(loader);
        lightStatus = (Integer) in.readValue(loader);
        listKey = (String) in.readValue(loader);
        loadErrorCode = (Integer) in.readValue(loader);
        loadingPeripherals = (Boolean) in.readValue(loader);
        localCmdPort = (Integer) in.readValue(loader);
        localDevicePort = (Integer) in.readValue(loader);
        localHttpPort = (Integer) in.readValue(loader);
        localIp = (String) in.readValue(loader);
        localNetStatus = (Integer) in.readValue(loader);
        localPort = (Integer) in.readValue(loader);
        localStreamPort = (Integer) in.readValue(loader);
        loggedIn = (Boolean) in.readValue(loader);
        loginId = (Integer) in.readValue(loader);
        loginInfoUpdated = (Boolean) in.readValue(loader);
        maskIp = (String) in.readValue(loader);
        model = (String) in.readValue(loader);
        modelName = (String) in.readValue(loader);
        multiCameraList = (List<CameraInfoEx>) in.readValue(loader);
        name = (String) in.readValue(loader);
        netInfo = (String) in.readValue(loader);
        netSdkUserId = (Integer) in.readValue(loader);
        netType = (Integer) in.readValue(loader);
        newPassword = (String) in.readValue(loader);
        offlineNotify = (Integer) in.readValue(loader);
        offlineNotifyStatus = (Integer) in.readValue(loader);
        operationCode = (String) in.readValue(loader);
        owner = (String) in.readValue(loader);
        ownerName = (String) in.readValue(loader);
        p2PKey = (String) in.readValue(loader);
        p2pKeyVersion = (Integer) in.readValue(loader);
        p2pLinkKey = (String) in.readValue(loader);
        p2pPreconnected = (Boolean) in.readValue(loader);
        parentDeviceSerial = (String) in.readValue(loader);
        parentSerial = (String) in.readValue(loader);
        password = (String) in.readValue(loader);
        passwordMd5 = (String) in.readValue(loader);
        passwordMode = (Integer) in.readValue(loader);
        peripheralErrorCode = (Integer) in.readValue(loader);
        peripheralInfoList = (String) in.readValue(loader);
        pictureUrl = (String) in.readValue(loader);
        ppvsAddr = (String) in.readValue(loader);
        // ppvsPort is a short and reads back as Short, matching how writeValue boxed it.
        ppvsPort = (Short) in.readValue(loader);
        preP2P = (Boolean) in.readValue(loader);
        preRealPlayed = (Boolean) in.readValue(loader);
        preconnectErrorCount = (Integer) in.readValue(loader);
        preconnectPlayType = (Integer) in.readValue(loader);
        preconnectSuccess = (Boolean) in.readValue(loader);
        preconnected = (Boolean) in.readValue(loader);
        privateStatus = (Integer) in.readValue(loader);
        ptzSpeed = (Integer) in.readValue(loader);
        realPlayType = (Integer) in.readValue(loader);
        registerStatus = (Integer) in.readValue(loader);
        related = (Boolean) in.readValue(loader);
        relatedCameraList = (List<CameraInfoEx>) in.readValue(loader);
        relatedDeviceCount = (Integer) in.readValue(loader);
        relatedDeviceList = (List<DeviceInfoEx>) in.readValue(loader);
        relatedSerial = (String) in.readValue(loader);
        releaseVersion = (String) in.readValue(loader);
        resultCode = (Integer) in.readValue(loader);
        safeModePassword = (String) in.readValue(loader);
        secretKey = (String) in.readValue(loader);
        serial = (String) in.readValue(loader);
        serverInfoKey = (String) in.readValue(loader);
        // shareId is a long and reads back as Long.
        shareId = (Long) in.readValue(loader);
        shared = (Boolean) in.readValue(loader);
        sharerName = (String) in.readValue(loader);
        sleepStatus = (Integer) in.readValue(loader);
        soundCollectStatus = (Integer) in.readValue(loader);
        status = (Integer) in.readValue(loader);
        storageInfo = (String) in.readValue(loader);
        streamPort = (Integer) in.readValue(loader);
        streamStopTimeMs = (Integer) in.readValue(loader);
        supportChannelNum = (Integer) in.readValue(loader);
        supportExt = (String) in.readValue(loader);
        supportExtShort = (String) in.readValue(loader);
        supportLocalPlayback = (Integer) in.readValue(loader);
        supportWifi = (Integer) in.readValue(loader);
        switchStatusType1 = (Integer) in.readValue(loader);
        switchStatusType11 = (Integer) in.readValue(loader);
        switchStatusType12 = (Integer) in.readValue(loader);
        switchStatusType13 = (Integer) in.readValue(loader);
        switchStatusType2 = (Integer) in.readValue(loader);
        switchStatusType21 = (Integer) in.readValue(loader);
        switchStatusType3 = (Integer) in.readValue(loader);
        switchStatusType7 = (Integer) in.readValue(loader);
        switchStatusType8 = (Integer) in.readValue(loader);
        switchStatusType9 = (Integer) in.readValue(loader);
        switchType10State = (Integer) in.readValue(loader);
        switchType11State = (Integer) in.readValue(loader);
        switchType12State = (Integer) in.readValue(loader);
        switchType13State = (Integer) in.readValue(loader);
        switchType21State = (Integer) in.readValue(loader);
        switchType22State = (Integer) in.readValue(loader);
        switchType2State = (Integer) in.readValue(loader);
        switchType6State = (Integer) in.readValue(loader);
        switchType7State = (Integer) in.readValue(loader);
        switchType8State = (Integer) in.readValue(loader);
        switchType9State = (Integer) in.readValue(loader);
        timeFormat = (Integer) in.readValue(loader);
        timePattern = (Integer) in.readValue(loader);
        timeZone = (String) in.readValue(loader);
        timeZoneCode = (Integer) in.readValue(loader);
        ttsIp = (String) in.readValue(loader);
        ttsPort = (Integer) in.readValue(loader);
        type = (String) in.readValue(loader);
        tzCode = (Integer) in.readValue(loader);
        unnormalStatus = (Integer) in.readValue(loader);
        upgradeAvailable = (Integer) in.readValue(loader);
        upgradeErrorCode = (Integer) in.readValue(loader);
        upgradeProgress = (Integer) in.readValue(loader);
        upgradeStatus = (Integer) in.readValue(loader);
        upgradeVersion = (String) in.readValue(loader);
        upnp = (Integer) in.readValue(loader);
        userCount = (Integer) in.readValue(loader);
        userDeviceCreateTime = (String) in.readValue(loader);
        userName = (String) in.readValue(loader);
        verifyCode = (String) in.readValue(loader);
        version = (String) in.readValue(loader);
        versionName = (String) in.readValue(loader);
        versionStatus = (Integer) in.readValue(loader);
        videoChanNo = (Integer) in.readValue(loader);
        vtmDomain = (String) in.readValue(loader);
        vtmIp = (String) in.readValue(loader);
        vtmPort = (Integer) in.readValue(loader);
        wanIp = (String) in.readValue(loader);
        wanPort = (Integer) in.readValue(loader);
        wanStatus = (Integer) in.readValue(loader);
        weixinQrcode = (String) in.readValue(loader);
        wifiName = (String) in.readValue(loader);
        deviceTypeCode = (Integer) in.readValue(loader);
        // These last fields sit at the end of both methods; keep them aligned with the tail of
        // writeToParcel.
        hasZeroChannel = (Boolean) in.readValue(loader);
        heartbeatInterval = (Integer) in.readValue(loader);
        firstCameraId = (String) in.readValue(loader);
        sleepTime = (Integer) in.readValue(loader);
        limitPlayTime = (Integer) in.readValue(loader);
        talkStatus = (Integer) in.readValue(loader);
        supportIsapiUnlock = (Integer) in.readValue(loader);
        ptzFlipMode = (Integer) in.readValue(loader);
        alternateSwitchMode = (Boolean) in.readValue(loader);
        // Must be the last value read, because it is the last one written.
        refreshStatus = (Integer) in.readValue(loader);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets the constructor read it back with
        // readValue and a cast; the order written here is the contract both sides keep.
        dest.writeValue(accessServerIp);
        dest.writeValue(accessServerPort);
        dest.writeValue(addTime);
        dest.writeValue(address);
        dest.writeValue(alarmSoundMode);
        dest.writeValue(alarmSoundType);
        dest.writeValue(alarmStatus);
        dest.writeValue(analogChanNo);
        dest.writeValue(associated);
        dest.writeValue(batteryStatus);
        dest.writeValue(belongNo);
        dest.writeValue(belongSerial);
        dest.writeValue(belongState);
        dest.writeValue(brand);
        dest.writeValue(cachedConfig);
        dest.writeValue(cachedData);
        dest.writeValue(cachedState);
        dest.writeValue(cameraCount);
        // The camera lists go out together with their cameras, so each CameraInfoEx in them must
        // be a value writeValue can write.
        dest.writeValue(cameraList);
        dest.writeValue(cameraLoadState);
        dest.writeValue(cameraLoadStatus);
        dest.writeValue(cameraNum);
        dest.writeValue(cameras);
        dest.writeValue(casIp);
        dest.writeValue(casLoginStatus);
        dest.writeValue(casPort);
        dest.writeValue(category);
        dest.writeValue(channelCount);
        dest.writeValue(channelNo);
        dest.writeValue(channelNum);
        dest.writeValue(channelNumber);
        dest.writeValue(cloudEnable);
        dest.writeValue(cloudExpireDay);
        dest.writeValue(cloudServiceStatus);
        dest.writeValue(cloudStatus);
        dest.writeValue(cloudType);
        dest.writeValue(cmdPort);
        dest.writeValue(configInfo);
        dest.writeValue(connectType);
        dest.writeValue(daylightSaving);
        dest.writeValue(daylightSavingStatus);
        dest.writeValue(defaultEncryptKey);
        dest.writeValue(defence);
        dest.writeValue(defenceMode);
        dest.writeValue(defencePlanStatus);
        dest.writeValue(defencePlan);
        dest.writeValue(deviceCategory);
        dest.writeValue(deviceDomain);
        dest.writeValue(deviceID);
        dest.writeValue(deviceIP);
        dest.writeValue(deviceId);
        dest.writeValue(deviceIp);
        dest.writeValue(deviceKey);
        dest.writeValue(deviceName);
        dest.writeValue(deviceNetInfo);
        dest.writeValue(devicePicUrl);
        dest.writeValue(devicePort);
        dest.writeValue(devicePreUrl);
        dest.writeValue(deviceSerial);
        dest.writeValue(deviceSource);
        dest.writeValue(deviceSourceType);
        dest.writeValue(deviceStatus);
        dest.writeValue(deviceType);
        dest.writeValue(deviceUserCount);
        dest.writeValue(diskNum);
        dest.writeValue(diskStatus);
        dest.writeValue(doorStatusInfo);
        dest.writeValue(encryptKey);
        dest.writeValue(encryptPassword);
        dest.writeValue(encryptPwd);
        dest.writeValue(encryptStatus);
        dest.writeValue(encryptType);
        dest.writeValue(entraceGuardInfo);
        dest.writeValue(errorCode);
        dest.writeValue(evbezaAccountId);
        dest.writeValue(executing);
        dest.writeValue(externalIp);
        dest.writeValue(externalNetStatus);
        dest.writeValue(externalPort);
        dest.writeValue(ezDeviceCapability);
        dest.writeValue(firstCameraName);
        dest.writeValue(fullModel);
        dest.writeValue(fullSerial);
        dest.writeValue(groupCameraLoadState);
        dest.writeValue(groupCamerasEmpty);
        dest.writeValue(groupId);
        dest.writeValue(httpPort);
        dest.writeValue(inLan);
        dest.writeValue(infraredLightStatus);
        dest.writeValue(inputPassword);
        dest.writeValue(isEncrypt);
        dest.writeValue(isNeedUpgrade);
        dest.writeValue(isSharing);
        dest.writeValue(keepPreconnect);
        dest.writeValue(keyPlainText);
        dest.writeValue(keyVersion);
        dest.writeValue(lanIp);
        dest.writeValue(lanLogined);
        dest.writeValue(lanPort);
        dest.writeValue(lanStatus);
        dest.writeValue(lanUserId);
        dest.writeValue(language);
        dest.writeValue(legacyCameras);
        dest.writeValue(lightStatus);
        dest.writeValue(listKey);
        dest.writeValue(loadErrorCode);
        dest.writeValue(loadingPeripherals);
        dest.writeValue(localCmdPort);
        dest.writeValue(localDevicePort);
        dest.writeValue(localHttpPort);
        dest.writeValue(localIp);
        dest.writeValue(localNetStatus);
        dest.writeValue(localPort);
        dest.writeValue(localStreamPort);
        dest.writeValue(loggedIn);
        dest.writeValue(loginId);
        dest.writeValue(loginInfoUpdated);
        dest.writeValue(maskIp);
        dest.writeValue(model);
        dest.writeValue(modelName);
        dest.writeValue(multiCameraList);
        dest.writeValue(name);
        dest.writeValue(netInfo);
        dest.writeValue(netSdkUserId);
        dest.writeValue(netType);
        dest.writeValue(newPassword);
        dest.writeValue(offlineNotify);
        dest.writeValue(offlineNotifyStatus);
        dest.writeValue(operationCode);
        dest.writeValue(owner);
        dest.writeValue(ownerName);
        dest.writeValue(p2PKey);
        dest.writeValue(p2pKeyVersion);
        dest.writeValue(p2pLinkKey);
        dest.writeValue(p2pPreconnected);
        dest.writeValue(parentDeviceSerial);
        dest.writeValue(parentSerial);
        dest.writeValue(password);
        dest.writeValue(passwordMd5);
        dest.writeValue(passwordMode);
        dest.writeValue(peripheralErrorCode);
        dest.writeValue(peripheralInfoList);
        dest.writeValue(pictureUrl);
        dest.writeValue(ppvsAddr);
        dest.writeValue(ppvsPort);
        dest.writeValue(preP2P);
        dest.writeValue(preRealPlayed);
        dest.writeValue(preconnectErrorCount);
        dest.writeValue(preconnectPlayType);
        dest.writeValue(preconnectSuccess);
        dest.writeValue(preconnected);
        dest.writeValue(privateStatus);
        dest.writeValue(ptzSpeed);
        dest.writeValue(realPlayType);
        dest.writeValue(registerStatus);
        dest.writeValue(related);
        dest.writeValue(relatedCameraList);
        dest.writeValue(relatedDeviceCount);
        dest.writeValue(relatedDeviceList);
        dest.writeValue(relatedSerial);
        dest.writeValue(releaseVersion);
        dest.writeValue(resultCode);
        dest.writeValue(safeModePassword);
        dest.writeValue(secretKey);
        dest.writeValue(serial);
        dest.writeValue(serverInfoKey);
        dest.writeValue(shareId);
        dest.writeValue(shared);
        dest.writeValue(sharerName);
        dest.writeValue(sleepStatus);
        dest.writeValue(soundCollectStatus);
        dest.writeValue(status);
        dest.writeValue(storageInfo);
        dest.writeValue(streamPort);
        dest.writeValue(streamStopTimeMs);
        dest.writeValue(supportChannelNum);
        dest.writeValue(supportExt);
        dest.writeValue(supportExtShort);
        dest.writeValue(supportLocalPlayback);
        dest.writeValue(supportWifi);
        dest.writeValue(switchStatusType1);
        dest.writeValue(switchStatusType11);
        dest.writeValue(switchStatusType12);
        dest.writeValue(switchStatusType13);
        dest.writeValue(switchStatusType2);
        dest.writeValue(switchStatusType21);
        dest.writeValue(switchStatusType3);
        dest.writeValue(switchStatusType7);
        dest.writeValue(switchStatusType8);
        dest.writeValue(switchStatusType9);
        dest.writeValue(switchType10State);
        dest.writeValue(switchType11State);
        dest.writeValue(switchType12State);
        dest.writeValue(switchType13State);
        dest.writeValue(switchType21State);
        dest.writeValue(switchType22State);
        dest.writeValue(switchType2State);
        dest.writeValue(switchType6State);
        dest.writeValue(switchType7State);
        dest.writeValue(switchType8State);
        dest.writeValue(switchType9State);
        dest.writeValue(timeFormat);
        dest.writeValue(timePattern);
        dest.writeValue(timeZone);
        dest.writeValue(timeZoneCode);
        dest.writeValue(ttsIp);
        dest.writeValue(ttsPort);
        dest.writeValue(type);
        dest.writeValue(tzCode);
        dest.writeValue(unnormalStatus);
        dest.writeValue(upgradeAvailable);
        dest.writeValue(upgradeErrorCode);
        dest.writeValue(upgradeProgress);
        dest.writeValue(upgradeStatus);
        dest.writeValue(upgradeVersion);
        dest.writeValue(upnp);
        dest.writeValue(userCount);
        dest.writeValue(userDeviceCreateTime);
        dest.writeValue(userName);
        dest.writeValue(verifyCode);
        dest.writeValue(version);
        dest.writeValue(versionName);
        dest.writeValue(versionStatus);
        dest.writeValue(videoChanNo);
        dest.writeValue(vtmDomain);
        dest.writeValue(vtmIp);
        dest.writeValue(vtmPort);
        dest.writeValue(wanIp);
        dest.writeValue(wanPort);
        dest.writeValue(wanStatus);
        dest.writeValue(weixinQrcode);
        dest.writeValue(wifiName);
        dest.writeValue(deviceTypeCode);
        dest.writeValue(hasZeroChannel);
        dest.writeValue(heartbeatInterval);
        dest.writeValue(firstCameraId);
        dest.writeValue(sleepTime);
        dest.writeValue(limitPlayTime);
        dest.writeValue(talkStatus);
        dest.writeValue(supportIsapiUnlock);
        dest.writeValue(ptzFlipMode);
        dest.writeValue(alternateSwitchMode);
        // The last value written; the Parcel constructor reads it last.
        dest.writeValue(refreshStatus);
    }

    @Override
    public int describeContents() {
        // 0: none of the written values holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR; it rebuilds a device through the Parcel constructor.
     */
    public static final android.os.Parcelable.Creator<DeviceInfoEx> CREATOR = new android.os.Parcelable.Creator<DeviceInfoEx>() {
        @Override
        public DeviceInfoEx createFromParcel(android.os.Parcel source) {
            return new DeviceInfoEx(source);
        }

        @Override
        public DeviceInfoEx[] newArray(int size) {
            // Typed array for the framework when it reads an array of devices.
            return new DeviceInfoEx[size];
        }
    };

}
