package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import com.videogo.camera.CameraInfoEx;

public class DeviceInfoEx {

    public String accessServerIp;
    public String accessServerPort;
    public String addTime;
    public String address;
    public int alarmSoundMode;
    public int alarmSoundType;
    public String alarmStatus;
    public int analogChanNo;
    public boolean associated;
    public String batteryStatus;
    public int belongNo;
    public String belongSerial;
    public int belongState;
    public String brand;
    public String cachedConfig;
    public String cachedData;
    public String cachedState;
    public int cameraCount;
    public List<CameraInfoEx> cameraList;
    public boolean cameraLoadState;
    public String cameraLoadStatus;
    public int cameraNum;
    public List<CameraInfoEx> cameras;
    public String casIp;
    public int casLoginStatus;
    public int casPort;
    public String category;
    public int channelCount;
    public String channelNo;
    public int channelNum;
    public int channelNumber;
    public int cloudEnable;
    public String cloudExpireDay;
    public int cloudServiceStatus;
    public int cloudStatus;
    public String cloudType;
    public int cmdPort;
    public String compressAbility;
    public String configInfo;
    public int connectType;
    public int daylightSaving;
    public String daylightSavingStatus;
    public String defaultEncryptKey;
    public int defence;
    public int defenceMode;
    public String defencePlanStatus;
    public String deviceCategory;
    public String deviceDomain;
    public String deviceExtStatus;
    public String deviceID;
    public String deviceIP;
    public String deviceId;
    public String deviceIp;
    public String deviceKey;
    public DeviceModel deviceModel;
    public String deviceName;
    public String deviceNetInfo;
    public String devicePicUrl;
    public int devicePort;
    public String devicePreUrl;
    public String deviceSerial;
    public String deviceSource;
    public String deviceSourceType;
    public int deviceStatus;
    public String deviceType;
    public String deviceUserCount;
    public int diskNum;
    public String diskStatus;
    public String doorStatusInfo;
    public String encryptKey;
    public String encryptPassword;
    public String encryptPwd;
    public int encryptStatus;
    public String encryptType;
    public String entraceGuardInfo;
    public String entranceGuardInfo;
    public int errorCode;
    public String evbezaAccountId;
    public boolean executing;
    public DeviceExtStatus extStatus;
    public String externalIp;
    public int externalNetStatus;
    public String externalPort;
    public String ezDeviceCapability;
    public String firstCameraName;
    public String fullModel;
    public String fullSerial;
    public int groupCameraLoadState;
    public int groupCamerasEmpty;
    public String groupId;
    public HiddnsDeviceInfo hiddnsDeviceInfo;
    public HiddnsDeviceInfo hiddnsInfo;
    public int httpPort;
    public boolean inLan;
    public String infraredLightStatus;
    public String inputPassword;
    public int isEncrypt;
    public int isNeedUpgrade;
    public boolean isSharing;
    public boolean keepPreconnect;
    public String keyPlainText;
    public String keyVersion;
    public String lanIp;
    public boolean lanLogined;
    public String lanPort;
    public int lanStatus;
    public int lanUserId;
    public String language;
    public List<CameraInfoEx> legacyCameras;
    public String lightStatus;
    public String listKey;
    public String loadErrorCode;
    public boolean loadingPeripherals;
    public int localCmdPort;
    public int localDevicePort;
    public int localHttpPort;
    public String localIp;
    public int localNetStatus;
    public String localPort;
    public int localStreamPort;
    public boolean loggedIn;
    public int loginId;
    public boolean loginInfoUpdated;
    public String maskIp;
    public String model;
    public String modelName;
    public List<CameraInfoEx> multiCameraList;
    public String name;
    public String netInfo;
    public int netSdkUserId;
    public int netType;
    public String newPassword;
    public int offlineNotify;
    public int offlineNotifyStatus;
    public DeviceOnlineInfo onlineInfo;
    public int onlineStatus;
    public String operationCode;
    public String owner;
    public String ownerName;
    public String p2PKey;
    public int p2pKeyVersion;
    public String p2pLinkKey;
    public String p2pPreconnected;
    public String parentDeviceSerial;
    public String parentSerial;
    public String password;
    public String passwordMd5;
    public int passwordMode;
    public String peripheralErrorCode;
    public String peripheralInfoList;
    public ArrayList<PeripheralInfo> peripheralList;
    public String pictureUrl;
    public String portInfo;
    public String ppvsAddr;
    public short ppvsPort;
    public String preP2P;
    public boolean preRealPlayed;
    public int preconnectErrorCount;
    public int preconnectPlayType;
    public String preconnectSuccess;
    public boolean preconnected;
    public int privateStatus;
    public String ptzSpeed;
    public int realPlayType;
    public int registerStatus;
    public boolean related;
    public String relatedCameraList;
    public int relatedDeviceCount;
    public String relatedDeviceList;
    public String relatedSerial;
    public String releaseVersion;
    public int resultCode;
    public String safeModePassword;
    public ArrayList<DeviceSafeModePlan> safeModePlanList;
    public String secretKey;
    public String serial;
    public String serverInfoKey;
    public long shareId;
    public boolean shared;
    public String sharerName;
    public String soundCollectStatus;
    public int status;
    public String storageInfo;
    public int storageStatus;
    public int streamPort;
    public String streamStopTimeMs;
    public int supportChannelNum;
    public String supportExt;
    public String supportExtShort;
    public int supportLocalPlayback;
    public int supportWifi;
    public String switchStatusType1;
    public String switchStatusType11;
    public String switchStatusType12;
    public String switchStatusType13;
    public String switchStatusType2;
    public String switchStatusType21;
    public String switchStatusType3;
    public String switchStatusType7;
    public String switchStatusType8;
    public String switchStatusType9;
    public String switchType10State;
    public String switchType11State;
    public String switchType12State;
    public String switchType13State;
    public String switchType21State;
    public String switchType22State;
    public String switchType2State;
    public String switchType6State;
    public String switchType7State;
    public String switchType8State;
    public String switchType9State;
    public String timeFormat;
    public String timePattern;
    public String timeZone;
    public int timeZoneCode;
    public String ttsIp;
    public String ttsPort;
    public String type;
    public String tzCode;
    public int unnormalStatus;
    public int upgradeAvailable;
    public int upgradeErrorCode;
    public String upgradeProgress;
    public int upgradeStatus;
    public String upgradeVersion;
    public int upnp;
    public String userCount;
    public String userDeviceCreateTime;
    public String userName;
    public String verifyCode;
    public String version;
    public String versionName;
    public int versionStatus;
    public int videoChanNo;
    public String vtmDomain;
    public String vtmIp;
    public int vtmPort;
    public String wanIp;
    public String wanPort;
    public int wanStatus;
    public String weixinQrcode;
    public DeviceWifiInfo wifiInfo;
    public String wifiName;

    public boolean canManageStorage() {
        return !shared && getSupportValue("support_disk") == 1;
    }
    public boolean canPlayback() {
        return isOnline() && getSupportValue("support_playback") != 0;
    }
    public boolean canSetDefence() {
        return getSupportValue("support_defence") == 1;
    }
    public boolean checkPreP2PRealPlay(CameraInfoEx p0) {
        return false;
    }
    public void clearCameraCache() {
        this.cameraList = null;
    }
    public void clearCamerasByGroup(int p0) {
        
    }
    public void clearGroupCameras(int p0) {
        
    }
    public void copyFrom(DeviceInfoEx p0) {
        
    }
    public void deleteChannel(int p0) {
        
    }
    public String getAccessServerIp() {
        return accessServerIp;
    }
    public String getAccessServerPort() {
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
        return cameraList == null ? 0 : cameraList.size();
    }
    public List<CameraInfoEx> getCameraList() {
        return cameraList;
    }
    public List<CameraInfoEx> getCameraList(boolean p0) {
        return cameraList;
    }
    public int getCameraNum() {
        return cameraList == null ? 0 : cameraList.size();
    }
    public List<CameraInfoEx> getCamerasByGroup(int p0) {
        return null;
    }
    public int getCapability(String p0) {
        return getSupportValue(p0);
    }
    public int getCapabilityInt(String p0) {
        return getSupportValue(p0);
    }
    public String getCapabilityString(String p0) {
        return getSupportString(p0);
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
    public DeviceModel getDeviceModel() {
        return deviceModel;
    }
    public String getDeviceName() {
        return deviceName;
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
    public int getEncryptStatus() {
        return encryptStatus;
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
    public String getExternalPort() {
        return externalPort;
    }
    public int getFeatureSupport(String p0) {
        return getSupportValue(p0);
    }
    public String getGroupId() {
        return groupId;
    }
    public String getInitParam(CameraInfoEx p0, int p1, int p2) {
        return null;
    }
    public int getIsEncrypt() {
        return isEncrypt;
    }
    public String getLanIp() {
        return lanIp;
    }
    public String getLanPort() {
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
    public String getLocalPort() {
        return localPort;
    }
    public int getLocalStreamPort() {
        return localStreamPort;
    }
    public String getModel() {
        return model;
    }
    public String getModelName() {
        return modelName;
    }
    public String getName() {
        return name;
    }
    public int getNetChannelNo(int p0, boolean p1) {
        return 0;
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
    public String getSupport(String p0) {
        return getSupportString(p0);
    }
    public int getSupportChannelNum() {
        return supportChannelNum;
    }
    public String getSupportExt() {
        return supportExt;
    }
    public int getSupportInt(String p0) {
        return getSupportValue(p0);
    }
    public int getSupportLocalPlayback() {
        return supportLocalPlayback;
    }
    public String getSupportString(String p0) {
        for (String json : new String[] {supportExt, supportExtShort, ezDeviceCapability}) {
            if (json == null || json.length() == 0) {
                continue;
            }
            try {
                org.json.JSONObject object = new org.json.JSONObject(json);
                if (object.has(p0)) {
                    return object.getString(p0);
                }
            } catch (org.json.JSONException e) {
                // not a capability map
            }
        }
        return null;
    }
    public int getSupportValue(String p0) {
        String value = getSupportString(p0);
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
        return versionName;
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
    public String getWanPort() {
        return wanPort;
    }
    public int getWanStatus() {
        return wanStatus;
    }
    public String getWifiName() {
        return wifiName;
    }
    public boolean hasDetectionSensor() {
        return getSupportValue("support_detection_sensor") == 1;
    }
    public boolean hasUpgrade() {
        return isNeedUpgrade == 1;
    }
    public boolean isAssociated() {
        return associated;
    }
    public boolean isDefenceOn() {
        return defence != 0;
    }
    public boolean isLastLoginSuccess() {
        return lanLogined;
    }
    public boolean isNeedConfigPort() {
        return false;
    }
    public boolean isNeedUpgrade() {
        return isNeedUpgrade == 1;
    }
    public boolean isNetSdkDevice() {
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
    public boolean isSupportAssociation() {
        return getSupportValue("support_related_device") == 1;
    }
    public boolean isSupportCas() {
        return getSupportValue("support_cas") == 1;
    }
    public boolean isSupportPlayback() {
        return getSupportValue("support_playback") != 0;
    }
    public boolean isUpgradeDisabled() {
        return getSupportValue("support_upgrade") == 0;
    }
    public int login() {
        return 0;
    }
    public long loginDevice() {
        return 0;
    }
    public long loginNetSdk() {
        return 0;
    }
    public void logoutNetSdk() {
        
    }
    public boolean needsInterimUpgrade() {
        return false;
    }
    public boolean needsUpgradeStatus() {
        return isNeedUpgrade == 1 && upgradeStatus != 0;
    }
    public void notifyUpgradeStatus() {
        
    }
    public void refreshLanLogin() {
        
    }
    public void refreshStatus() {
        
    }
    public void removeCamerasByGroup(int p0) {
        
    }
    public void saveEncryptPwd(String p0) {
        this.encryptPwd = p0;
    }
    public void setAlarmSoundMode(int p0) {
        this.alarmSoundMode = p0;
    }
    public void setAlarmSoundType(int p0) {
        this.alarmSoundType = p0;
    }
    public void setAssociated(boolean p0) {
        this.associated = p0;
    }
    public void setBelongNo(int p0) {
        this.belongNo = p0;
    }
    public void setBelongSerial(String p0) {
        this.belongSerial = p0;
    }
    public void setBelongState(int p0) {
        this.belongState = p0;
    }
    public void setCameraList(List<CameraInfoEx> p0) {
        this.cameraList = p0;
    }
    public void setCameraLoadState(boolean p0, int p1) {
        this.cameraLoadState = p0;
    }
    public void setCameras(List<CameraInfoEx> p0) {
        this.cameraList = p0;
    }
    public void setCasIp(String p0) {
        this.casIp = p0;
    }
    public void setCasPort(int p0) {
        this.casPort = p0;
    }
    public void setCloudServiceStatus(int p0) {
        this.cloudServiceStatus = p0;
    }
    public void setCmdPort(int p0) {
        this.cmdPort = p0;
    }
    public void setConfigInfo(String p0) {
        this.configInfo = p0;
    }
    public void setDefence(int p0) {
        this.defence = p0;
    }
    public void setDeviceIP(String p0) {
        this.deviceIP = p0;
    }
    public void setDeviceIp(String p0) {
        this.deviceIp = p0;
    }
    public void setDeviceName(String p0) {
        this.deviceName = p0;
    }
    public void setDevicePicUrl(String p0) {
        this.devicePicUrl = p0;
    }
    public void setDevicePort(int p0) {
        this.devicePort = p0;
    }
    public void setDeviceSerial(String p0) {
        this.deviceSerial = p0;
    }
    public void setDeviceStatus(int p0) {
        this.deviceStatus = p0;
    }
    public void setDeviceType(String p0) {
        this.deviceType = p0;
    }
    public void setDiskNum(int p0) {
        this.diskNum = p0;
    }
    public void setDiskStatus(String p0) {
        this.diskStatus = p0;
    }
    public void setEncryptKey(String p0) {
        this.encryptKey = p0;
    }
    public void setEncryptKey(String p0, boolean p1) {
        this.encryptKey = p0;
    }
    public void setEncryptPwd(String p0) {
        this.encryptPwd = p0;
    }
    public void setEncryptStatus(int p0) {
        this.encryptStatus = p0;
    }
    public void setErrorCode(int p0) {
        this.errorCode = p0;
    }
    public void setExecuting(boolean p0) {
        this.executing = p0;
    }
    public void setEzDeviceCapability(String p0) {
        this.ezDeviceCapability = p0;
    }
    public void setFullModel(String p0) {
        this.fullModel = p0;
    }
    public void setFullSerial(String p0) {
        this.fullSerial = p0;
    }
    public void setGroupCameraLoadState(int p0, boolean p1, int p2) {
        this.groupCameraLoadState = p0;
    }
    public void setGroupCamerasEmpty(int p0) {
        this.groupCamerasEmpty = p0;
    }
    public void setHttpPort(int p0) {
        this.httpPort = p0;
    }
    public void setIsEncrypt(int p0) {
        this.isEncrypt = p0;
    }
    public void setIsNeedUpgrade(int p0) {
        this.isNeedUpgrade = p0;
    }
    public void setLanLogined(boolean p0) {
        this.lanLogined = p0;
    }
    public void setLanUserId(int p0) {
        this.lanUserId = p0;
    }
    public void setLegacyCameras(List<CameraInfoEx> p0) {
        this.legacyCameras = p0;
    }
    public void setLoadingPeripherals(boolean p0) {
        this.loadingPeripherals = p0;
    }
    public void setLocalCmdPort(int p0) {
        this.localCmdPort = p0;
    }
    public void setLocalDevicePort(int p0) {
        this.localDevicePort = p0;
    }
    public void setLocalHttpPort(int p0) {
        this.localHttpPort = p0;
    }
    public void setLocalIp(String p0) {
        this.localIp = p0;
    }
    public void setLocalStreamPort(int p0) {
        this.localStreamPort = p0;
    }
    public void setLoggedIn(boolean p0) {
        this.loggedIn = p0;
    }
    public void setLoginInfoUpdated(boolean p0) {
        this.loginInfoUpdated = p0;
    }
    public void setMaskIp(String p0) {
        this.maskIp = p0;
    }
    public void setModel(String p0) {
        this.model = p0;
    }
    public void setMultiCameraList(List<CameraInfoEx> p0) {
        this.multiCameraList = p0;
    }
    public void setName(String p0) {
        this.name = p0;
    }
    public void setNetType(int p0) {
        this.netType = p0;
    }
    public void setOfflineNotify(int p0) {
        this.offlineNotify = p0;
    }
    public void setOfflineNotifyStatus(int p0) {
        this.offlineNotifyStatus = p0;
    }
    public void setOnlineInfo(DeviceOnlineInfo p0) {
        this.onlineInfo = p0;
    }
    public void setOnlineStatus(int p0) {
        this.onlineStatus = p0;
    }
    public void setOperationCode(String p0) {
        this.operationCode = p0;
    }
    public void setPassword(String p0) {
        this.password = p0;
    }
    public void setPassword(String p0, boolean p1) {
        this.password = p0;
    }
    public void setPeripheralList(ArrayList<PeripheralInfo> p0) {
        this.peripheralList = p0;
    }
    public void setPpvsAddr(String p0) {
        this.ppvsAddr = p0;
    }
    public void setPpvsPort(short p0) {
        this.ppvsPort = p0;
    }
    public void setPreRealPlayed(boolean p0) {
        this.preRealPlayed = p0;
    }
    public void setPreconnectErrorCount(int p0, boolean p1) {
        this.preconnectErrorCount = p0;
    }
    public void setPreconnectPlayType(int p0) {
        this.preconnectPlayType = p0;
    }
    public void setPreconnected(boolean p0) {
        this.preconnected = p0;
    }
    public void setPrivateStatus(int p0) {
        this.privateStatus = p0;
    }
    public void setRealPlayType(int p0) {
        this.realPlayType = p0;
    }
    public void setRelated(boolean p0) {
        this.related = p0;
    }
    public void setRelatedDeviceCount(int p0) {
        this.relatedDeviceCount = p0;
    }
    public void setReleaseVersion(String p0) {
        this.releaseVersion = p0;
    }
    public void setResultCode(int p0) {
        this.resultCode = p0;
    }
    public void setShared(boolean p0) {
        this.shared = p0;
    }
    public void setStatus(int p0) {
        this.status = p0;
    }
    public void setStorageStatus(String p0) {
    }
    public void setStorageStatus(int p0, char p1) {
        this.storageStatus = p0;
    }
    public void setStreamPort(int p0) {
        this.streamPort = p0;
    }
    public void setSupportExt(String p0) {
        this.supportExt = p0;
    }
    public void setSupportExtShort(String p0) {
        this.supportExtShort = p0;
    }
    public void setSupportWifi(int p0) {
        this.supportWifi = p0;
    }
    public void setUnnormalStatus(int p0) {
        this.unnormalStatus = p0;
    }
    public void setUpgradeErrorCode(int p0) {
        this.upgradeErrorCode = p0;
    }
    public void setUpgradeStatus(int p0) {
        this.upgradeStatus = p0;
    }
    public void setUpnp(int p0) {
        this.upnp = p0;
    }
    public void setUserName(String p0) {
        this.userName = p0;
    }
    public void setVerifyCode(String p0, boolean p1) {
        this.verifyCode = p0;
    }
    public void setVersion(String p0) {
        this.version = p0;
    }
    public boolean supportsUpgrade() {
        return getSupportValue("support_upgrade") == 1;
    }
    public void updateCameraInfo() {
        
    }
}
