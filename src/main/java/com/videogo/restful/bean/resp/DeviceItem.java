/*
 * Holds one device entry from a server response and turns it into the DeviceInfoEx model with
 * convToDeviceInfo. Each field carries a ReportKey annotation naming its key, and plain
 * getter/setter pairs fill and read most of them. Only setBelongSerial changes its input, turning
 * null or the text "null" into null. convToDeviceInfo copies the fields one by one into a new
 * DeviceInfoEx. It then overlays the on/off states from the switches list, looks up a stored
 * device password through DevPwdUtil, and hands shared objects such as wifiInfoDto and
 * hiddnsDeviceInfo over by reference.
 */
package com.videogo.restful.bean.resp;

import com.videogo.device.DeviceExtStatus;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceOnlineInfo;
import com.videogo.device.DeviceWifiInfo;
import com.videogo.device.HiddnsDeviceInfo;
import com.videogo.util.DevPwdUtil;

import java.util.List;

import unnamed.LocalInfoManager;
import unnamed.ReportKey;
import unnamed.UserSession;

/**
 * A mutable bean. Five fields (defencePlan, supportChannelNum, supportChannelNums, tzCode,
 * hiddnsDeviceInfo) have no accessors here, and only convToDeviceInfo reads them. Every other
 * field has a getter/setter pair that reads or writes it directly.
 */
@ReportKey
public class DeviceItem {
    /**
     * Each ReportKey value repeats its field's name, with two exceptions: deviceItemExt is keyed
     * "deviceInfoExt" and daylightSaving is keyed "daylightSavingTime".
     */
    @ReportKey(value = "deviceSerialNo")
    private String deviceSerialNo;
    @ReportKey(value = "name")
    private String name;
    @ReportKey(value = "model")
    private String model;
    @ReportKey(value = "fullSerial")
    private String fullSerial;
    @ReportKey(value = "fullModel")
    private String fullModel;
    @ReportKey(value = "isNeedUpgrade")
    private int isNeedUpgrade;
    @ReportKey(value = "supportWifi")
    private int supportWifi;
    /**
     * supportExtShort and supportExt are kept as raw strings; convToDeviceInfo passes both through
     * unchanged, and nothing in this class parses them.
     */
    @ReportKey(value = "supportExtShort")
    private String supportExtShort;
    @ReportKey(value = "supportExt")
    private String supportExt;
    @ReportKey(value = "devicePicUrl")
    private String devicePicUrl;
    @ReportKey(value = "deviceIP")
    private String deviceIP;
    @ReportKey(value = "deviceType")
    private String deviceType;
    @ReportKey(value = "devicePort")
    private int devicePort;
    @ReportKey(value = "cmdPort")
    private int cmdPort;
    @ReportKey(value = "httpPort")
    private int httpPort;
    @ReportKey(value = "streamPort")
    private int streamPort;
    /**
     * status is not copied by convToDeviceInfo, so the converted DeviceInfoEx does not get this
     * value.
     */
    @ReportKey(value = "status")
    private int status;
    /**
     * online is likewise not copied into the DeviceInfoEx built by convToDeviceInfo.
     */
    @ReportKey(value = "online")
    private boolean online;
    @ReportKey(value = "localIp")
    private String localIp;
    @ReportKey(value = "localDevicePort")
    private int localDevicePort;
    @ReportKey(value = "localCmdPort")
    private int localCmdPort;
    @ReportKey(value = "localHttpPort")
    private int localHttpPort;
    @ReportKey(value = "localStreamPort")
    private int localStreamPort;
    @ReportKey(value = "netType")
    private int netType;
    @ReportKey(value = "ppvsAddr")
    private String ppvsAddr;
    /**
     * Stored as an int but narrowed to short during conversion; see the cast in convToDeviceInfo.
     */
    @ReportKey(value = "ppvsPort")
    private int ppvsPort;
    @ReportKey(value = "casIp")
    private String casIp;
    @ReportKey(value = "casPort")
    private int casPort;
    @ReportKey(value = "maskIp")
    private String maskIp;
    @ReportKey(value = "upnp")
    private int upnp;
    @ReportKey(value = "diskNum")
    private int diskNum;
    @ReportKey(value = "diskStatus")
    private String diskStatus;
    @ReportKey(value = "defence")
    private int defence;
    @ReportKey(value = "cloudServiceStatus")
    private int cloudServiceStatus;
    @ReportKey(value = "version")
    private String version;
    @ReportKey(value = "releaseVersion")
    private String releaseVersion;
    /**
     * Kept as text here; convToDeviceInfo turns it into an int, and any value it cannot parse
     * becomes 0.
     */
    @ReportKey(value = "resultCode")
    private String resultCode;
    @ReportKey(value = "belongSerial")
    private String belongSerial;
    @ReportKey(value = "belongNo")
    private int belongNo;
    /**
     * belongAdded is another field that convToDeviceInfo does not carry over.
     */
    @ReportKey(value = "belongAdded")
    private int belongAdded;
    @ReportKey(value = "isEncrypt")
    private int isEncrypt;
    @ReportKey(value = "encryptPwd")
    private String encryptPwd;
    @ReportKey(value = "belongState")
    private int belongState;
    @ReportKey(value = "upgradeStatus")
    private int upgradeStatus;
    @ReportKey(value = "relatedDeviceCount")
    private int relatedDeviceCount;
    @ReportKey(value = "privateStatus")
    private int privateStatus;
    @ReportKey(value = "deviceStatus")
    private int deviceStatus;
    @ReportKey(value = "unnormalStatus")
    private int unnormalStatus;
    @ReportKey(value = "alarmSoundMode")
    private int alarmSoundMode;
    @ReportKey(value = "offlineNotify")
    private int offlineNotify;
    /**
     * Keyed "deviceInfoExt". Conversion reads only its four online-plan values (plan, begin, end,
     * week) from it.
     */
    @ReportKey(value = "deviceInfoExt")
    private DeviceItemExt deviceItemExt;
    @ReportKey(value = "vtmIp")
    private String vtmIp;
    @ReportKey(value = "vtmDomain")
    private String vtmDomain;
    @ReportKey(value = "vtmPort")
    private int vtmPort;
    @ReportKey(value = "ttsIp")
    private String ttsIp;
    @ReportKey(value = "ttsPort")
    private int ttsPort;
    @ReportKey(value = "userDeviceCreateTime")
    private String userDeviceCreateTime;
    @ReportKey(value = "type")
    private String type;
    @ReportKey(value = "cloudType")
    private int cloudType;
    /**
     * Starts at -1 rather than 0. If no setter runs and the switches list holds no entry of type
     * 1, the converted item carries -1, not 0. lightStatus below follows the same rule with switch
     * type 3.
     */
    @ReportKey(value = "alarmStatus")
    private int alarmStatus = -1;
    @ReportKey(value = "lightStatus")
    private int lightStatus = -1;
    @ReportKey(value = "weixinQrcode")
    private String weixinQrcode;
    @ReportKey(value = "batteryStatus")
    private int batteryStatus;
    @ReportKey(value = "wifiInfoDto")
    private DeviceWifiInfo wifiInfoDto;
    @ReportKey(value = "streamStopTimeMs")
    private int streamStopTimeMs;
    /**
     * Each entry's type selects a target field in convToDeviceInfo, and its enable flag becomes 1
     * or 0; a null list is skipped.
     */
    @ReportKey(value = "switches")
    private List<DeviceSwitchInfo> switches;
    @ReportKey(value = "devicePreUrl")
    private String devicePreUrl;
    @ReportKey(value = "cloudExpireDay")
    private int cloudExpireDay;
    @ReportKey(value = "userCount")
    private int userCount;
    @ReportKey(value = "owner")
    private String owner;
    @ReportKey(value = "deviceExtStatus")
    private DeviceExtStatus deviceExtStatus;
    @ReportKey(value = "ezDeviceCapability")
    private String ezDeviceCapability;
    
    
    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFullSerial() {
        return fullSerial;
    }

    public void setFullSerial(String fullSerial) {
        this.fullSerial = fullSerial;
    }

    public String getFullModel() {
        return fullModel;
    }

    public void setFullModel(String fullModel) {
        this.fullModel = fullModel;
    }

    public int getIsNeedUpgrade() {
        return isNeedUpgrade;
    }

    public void setIsNeedUpgrade(int isNeedUpgrade) {
        this.isNeedUpgrade = isNeedUpgrade;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public void setSupportWifi(int supportWifi) {
        this.supportWifi = supportWifi;
    }

    public String getSupportExt() {
        return supportExt;
    }

    public void setSupportExt(String supportExt) {
        this.supportExt = supportExt;
    }

    public String getSupportExtShort() {
        return supportExtShort;
    }

    public void setSupportExtShort(String supportExtShort) {
        this.supportExtShort = supportExtShort;
    }

    public String getDevicePicUrl() {
        return devicePicUrl;
    }

    public void setDevicePicUrl(String devicePicUrl) {
        this.devicePicUrl = devicePicUrl;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public int getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public int getCmdPort() {
        return cmdPort;
    }

    public void setCmdPort(int cmdPort) {
        this.cmdPort = cmdPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public void setHttpPort(int httpPort) {
        this.httpPort = httpPort;
    }

    public int getStreamPort() {
        return streamPort;
    }

    public void setStreamPort(int streamPort) {
        this.streamPort = streamPort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalDevicePort() {
        return localDevicePort;
    }

    public void setLocalDevicePort(int localDevicePort) {
        this.localDevicePort = localDevicePort;
    }

    public int getLocalCmdPort() {
        return localCmdPort;
    }

    public void setLocalCmdPort(int localCmdPort) {
        this.localCmdPort = localCmdPort;
    }

    public int getLocalHttpPort() {
        return localHttpPort;
    }

    public void setLocalHttpPort(int localHttpPort) {
        this.localHttpPort = localHttpPort;
    }

    public int getLocalStreamPort() {
        return localStreamPort;
    }

    public void setLocalStreamPort(int localStreamPort) {
        this.localStreamPort = localStreamPort;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public String getPpvsAddr() {
        return ppvsAddr;
    }

    public void setPpvsAddr(String ppvsAddr) {
        this.ppvsAddr = ppvsAddr;
    }

    public int getPpvsPort() {
        return ppvsPort;
    }

    public void setPpvsPort(int ppvsPort) {
        this.ppvsPort = ppvsPort;
    }

    public String getCasIp() {
        return casIp;
    }

    public void setCasIp(String casIp) {
        this.casIp = casIp;
    }

    public int getCasPort() {
        return casPort;
    }

    public void setCasPort(int casPort) {
        this.casPort = casPort;
    }

    public String getMaskIp() {
        return maskIp;
    }

    public void setMaskIp(String maskIp) {
        this.maskIp = maskIp;
    }

    public int getUpnp() {
        return upnp;
    }

    public void setUpnp(int upnp) {
        this.upnp = upnp;
    }

    public int getDiskNum() {
        return diskNum;
    }

    public void setDiskNum(int diskNum) {
        this.diskNum = diskNum;
    }

    public String getDiskStatus() {
        return diskStatus;
    }

    public void setDiskStatus(String diskStatus) {
        this.diskStatus = diskStatus;
    }

    public int getDefence() {
        return defence;
    }

    public void setDefence(int defence) {
        this.defence = defence;
    }

    public int getCloudServiceStatus() {
        return cloudServiceStatus;
    }

    public void setCloudServiceStatus(int cloudServiceStatus) {
        this.cloudServiceStatus = cloudServiceStatus;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getBelongSerial() {
        return belongSerial;
    }

    /**
     * Treats the literal text "null" like a Java null. For example, "null" and null both store
     * null, while "A123" is stored as given. The getter therefore never returns the four-letter
     * string "null".
     */
    public void setBelongSerial(String belongSerial) {
        if(belongSerial != null && !belongSerial.equals("null")) {
            this.belongSerial = belongSerial;
        }else {
            this.belongSerial = null;
        }
    }

    public int getBelongNo() {
        return belongNo;
    }

    public void setBelongNo(int belongNo) {
        this.belongNo = belongNo;
    }

    public int getBelongAdded() {
        return belongAdded;
    }

    public void setBelongAdded(int belongAdded) {
        this.belongAdded = belongAdded;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getEncryptPwd() {
        return encryptPwd;
    }

    public void setEncryptPwd(String encryptPwd) {
        this.encryptPwd = encryptPwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBelongState() {
        return belongState;
    }

    public void setBelongState(int belongState) {
        this.belongState = belongState;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getRelatedDeviceCount() {
        return relatedDeviceCount;
    }

    public void setRelatedDeviceCount(int relatedDeviceCount) {
        this.relatedDeviceCount = relatedDeviceCount;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getUnnormalStatus() {
        return unnormalStatus;
    }

    public void setUnnormalStatus(int unnormalStatus) {
        this.unnormalStatus = unnormalStatus;
    }

    public int getAlarmSoundMode() {
        return alarmSoundMode;
    }

    public void setAlarmSoundMode(int alarmSoundMode) {
        this.alarmSoundMode = alarmSoundMode;
    }

    public int getOfflineNotify() {
        return offlineNotify;
    }

    public void setOfflineNotify(int offlineNotify) {
        this.offlineNotify = offlineNotify;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public DeviceItemExt getDeviceItemExt() {
        return deviceItemExt;
    }

    public void setDeviceItemExt(DeviceItemExt deviceItemExt) {
        this.deviceItemExt = deviceItemExt;
    }
    
    public String getVtmIp() {
        return vtmIp;
    }

    public void setVtmIp(String vtmIp) {
        this.vtmIp = vtmIp;
    }

    public String getVtmDomain() {
        return vtmDomain;
    }

    public void setVtmDomain(String vtmDomain) {
        this.vtmDomain = vtmDomain;
    }

    public int getVtmPort() {
        return vtmPort;
    }

    public void setVtmPort(int vtmPort) {
        this.vtmPort = vtmPort;
    }

    public String getTtsIp() {
        return ttsIp;
    }

    public void setTtsIp(String ttsIp) {
        this.ttsIp = ttsIp;
    }

    public int getTtsPort() {
        return ttsPort;
    }

    public void setTtsPort(int ttsPort) {
        this.ttsPort = ttsPort;
    }
    
    public String getUserDeviceCreateTime() {
        return userDeviceCreateTime;
    }

    public void setUserDeviceCreateTime(String userDeviceCreateTime) {
        this.userDeviceCreateTime = userDeviceCreateTime;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCloudType() {
        return cloudType;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }
    
    public int getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(int alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public String getWeixinQrcode() {
        return weixinQrcode;
    }

    public void setWeixinQrcode(String weixinQrcode) {
        this.weixinQrcode = weixinQrcode;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public DeviceWifiInfo getWifiInfoDto() {
        return wifiInfoDto;
    }

    public void setWifiInfoDto(DeviceWifiInfo wifiInfoDto) {
        this.wifiInfoDto = wifiInfoDto;
    }

    public int getStreamStopTimeMs() {
        return streamStopTimeMs;
    }

    public void setStreamStopTimeMs(int streamStopTimeMs) {
        this.streamStopTimeMs = streamStopTimeMs;
    }
    public List<DeviceSwitchInfo> getSwitches() {
        return switches;
    }

    public void setSwitches(List<DeviceSwitchInfo> switches) {
        this.switches = switches;
    }

    public String getDevicePreUrl() {
        return devicePreUrl;
    }

    public void setDevicePreUrl(String devicePreUrl) {
        this.devicePreUrl = devicePreUrl;
    }

    public int getCloudExpireDay() {
        return cloudExpireDay;
    }

    public void setCloudExpireDay(int cloudExpireDay) {
        this.cloudExpireDay = cloudExpireDay;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public DeviceExtStatus getDeviceExtStatus() {
        return deviceExtStatus;
    }

    public void setDeviceExtStatus(DeviceExtStatus deviceExtStatus) {
        this.deviceExtStatus = deviceExtStatus;
    }

    public String getEzDeviceCapability() {
        return ezDeviceCapability;
    }

    public void setEzDeviceCapability(String ezDeviceCapability) {
        this.ezDeviceCapability = ezDeviceCapability;
    }

    /**
     * 转换成DeviceInfo 中间转换
     */
    public DeviceInfoEx convToDeviceInfo(){
        // A new DeviceInfoEx is built on each call, and this item is only read, never modified.
        DeviceInfoEx deviceInfoEx = new DeviceInfoEx();
        if(type.equals("evbeza" )){
            // The "evbeza" branch fills only the serial, the name and the category (which
            // getDeviceModel and the settings read as the panel's), then returns.
            // Every other field of the result keeps the target's own defaults. No password is
            // looked up in this branch either.
            deviceInfoEx.setDeviceSerial(deviceSerialNo);
            deviceInfoEx.setName(name);
            deviceInfoEx.deviceCategory = "evbeza";
            return deviceInfoEx;
        }

        // From here the non-"evbeza" path copies values through the target's setters one to one.
        // deviceSerialNo becomes the target's deviceSerial, which the password lookup near the end
        // reads back.
        deviceInfoEx.setAlarmSoundMode(this.getAlarmSoundMode());
        deviceInfoEx.setBelongNo(this.getBelongNo());
        deviceInfoEx.setBelongSerial(this.getBelongSerial());
        deviceInfoEx.setBelongState(this.getBelongState());
        deviceInfoEx.setCasIp(this.getCasIp());
        deviceInfoEx.setCasPort(this.getCasPort());
        deviceInfoEx.setCloudServiceStatus(this.getCloudServiceStatus());
        deviceInfoEx.setCmdPort(this.getCmdPort());
        deviceInfoEx.setDefence(this.getDefence());
        deviceInfoEx.setDeviceSerial(this.getDeviceSerialNo());
        deviceInfoEx.setDeviceIP(this.getDeviceIP());
        deviceInfoEx.setDeviceType(this.getDeviceType());
        deviceInfoEx.setName(this.getName());
        deviceInfoEx.setDevicePort(this.getDevicePort());
        deviceInfoEx.setDiskNum(this.getDiskNum());
        deviceInfoEx.setDiskStatus(this.getDiskStatus());
        deviceInfoEx.setEncryptPwd(this.getEncryptPwd());
        deviceInfoEx.setFullModel(this.getFullModel());
        deviceInfoEx.setFullSerial(this.getFullSerial());
        deviceInfoEx.setHttpPort(this.getHttpPort());
        deviceInfoEx.setIsEncrypt(this.getIsEncrypt());
        deviceInfoEx.setLocalCmdPort(this.getLocalCmdPort());
        deviceInfoEx.setLocalIp(this.getLocalIp());
        deviceInfoEx.setLocalDevicePort(this.getLocalDevicePort());
        deviceInfoEx.setLocalStreamPort(this.getLocalStreamPort());
        deviceInfoEx.setLocalHttpPort(this.getLocalHttpPort());
        deviceInfoEx.setMaskIp(this.getMaskIp());
        deviceInfoEx.setModel(this.getModel());
        deviceInfoEx.setIsNeedUpgrade(this.getIsNeedUpgrade());
        deviceInfoEx.setNetType(this.getNetType());
        deviceInfoEx.setOfflineNotify(this.getOfflineNotify());
        deviceInfoEx.setDeviceStatus(this.getDeviceStatus());
        
        // A DeviceOnlineInfo is always attached, even when deviceItemExt is null. In that case its
        // four online fields keep whatever defaults DeviceOnlineInfo gives them.
        DeviceOnlineInfo onlineInfo = new DeviceOnlineInfo();
        DeviceItemExt deviceItemExt = this.getDeviceItemExt();
        if(deviceItemExt != null ){
            onlineInfo.onlinePlan = deviceItemExt.getOnlinePlan();
            onlineInfo.onlineTimeBegin = deviceItemExt.getOnlineTimeBegin();
            onlineInfo.onlineTimeEnd = deviceItemExt.getOnlineTimeEnd();
            onlineInfo.onlineWeek = deviceItemExt.getOnlineWeek();
        }
        deviceInfoEx.setOnlineInfo(onlineInfo);
        deviceInfoEx.setDevicePicUrl(this.getDevicePicUrl());
        deviceInfoEx.setPpvsAddr(this.getPpvsAddr());
        // The narrowing cast keeps the low 16 bits of the int. A port of 8000 passes through as
        // 8000, while 40000 would arrive as 40000 - 65536 = -25536.
        deviceInfoEx.setPpvsPort((short)this.getPpvsPort());
        deviceInfoEx.setRelatedDeviceCount(this.getRelatedDeviceCount());
        deviceInfoEx.setReleaseVersion(this.getReleaseVersion());
        // A null resultCode gives 0 without parsing. "102" gives 102, while text that
        // Integer.parseInt rejects, such as "abc" or " 12", throws and is caught, which also gives
        // 0.
        try {
            deviceInfoEx.setResultCode(this.getResultCode() == null ? 0 : Integer.parseInt(this.getResultCode()));
        }catch (Exception e){
            deviceInfoEx.setResultCode(0);
        }
        deviceInfoEx.setPrivateStatus(this.getPrivateStatus());
        deviceInfoEx.setStreamPort(this.getStreamPort());
        deviceInfoEx.setSupportExt(this.supportExt);
        deviceInfoEx.setSupportExtShort(this.getSupportExtShort());
        deviceInfoEx.setSupportWifi(this.getSupportWifi());
        deviceInfoEx.setUnnormalStatus(this.getUnnormalStatus());
        // upgradeStatus is copied only when the target's needsUpgradeStatus() answers true at this
        // point; otherwise the target keeps its own upgradeStatus.
        if(deviceInfoEx.needsUpgradeStatus()){
            deviceInfoEx.setUpgradeStatus(this.getUpgradeStatus());
        }
        deviceInfoEx.setUpnp(this.getUpnp());
        deviceInfoEx.setVersion(this.getVersion());
        // These are direct field writes instead of setters. Object values such as wifiInfoDto are
        // assigned by reference, so the item and the DeviceInfoEx share the same DeviceWifiInfo
        // instance.
        deviceInfoEx.vtmIp = vtmIp;
        deviceInfoEx.vtmDomain = vtmDomain;
        deviceInfoEx.vtmPort = vtmPort;
        deviceInfoEx.ttsIp = ttsIp;
        deviceInfoEx.ttsPort = ttsPort;
        deviceInfoEx.userDeviceCreateTime = userDeviceCreateTime;
        deviceInfoEx.type = type;
        deviceInfoEx.cloudType = cloudType;
        // These two plain copies must come before the switches loop below, because switch types 1
        // and 3 overwrite alarmStatus and lightStatus. With alarmStatus 0 and an enabled type-1
        // switch, the result is 1.
        deviceInfoEx.alarmStatus = alarmStatus;
        deviceInfoEx.lightStatus = lightStatus;
        deviceInfoEx.weixinQrcode = weixinQrcode;
        deviceInfoEx.wifiInfo = wifiInfoDto;
        deviceInfoEx.streamStopTimeMs = this.streamStopTimeMs;
        
        // Entries are applied in list order, so if two entries share a type, the later one wins.
        // For example, type 3 enabled and then type 3 disabled leaves lightStatus at 0.
        List<DeviceSwitchInfo> switches = this.getSwitches();
        if (switches != null){
            for(int i = 0 ; i < switches.size(); i++){
                DeviceSwitchInfo info = switches.get(i);
                // copy each known switch's on/off state; other types are ignored
                switch (info.getType()){
                    case 1:
                        deviceInfoEx.alarmStatus = (info.isEnable()? 1 : 0);
                        break;
                    case 2:
                        deviceInfoEx.switchType2State = (info.isEnable()? 1 : 0);
                        break;
                    case 3:
                        deviceInfoEx.lightStatus = (info.isEnable()? 1 : 0);
                        break;
                    case 6:
                        deviceInfoEx.switchType6State = (info.isEnable()? 1 : 0);
                        break;
                    case 7:
                        deviceInfoEx.switchType7State = (info.isEnable()? 1 : 0);
                        break;
                    case 8:
                        deviceInfoEx.switchType8State = (info.isEnable()? 1 : 0);
                        break;
                    case 9:
                        deviceInfoEx.switchType9State = (info.isEnable()? 1 : 0);
                        break;
                    case 10:
                        deviceInfoEx.switchType10State = (info.isEnable()? 1 : 0);
                        break;
                    case 11:
                        deviceInfoEx.switchType11State = (info.isEnable()? 1 : 0);
                        break;
                    case 12:
                        deviceInfoEx.switchType12State = (info.isEnable()? 1 : 0);
                        break;
                    case 13:
                        deviceInfoEx.switchType13State = (info.isEnable()? 1 : 0);
                        break;
                    case 21:
                        // switch 21 is the device's sleep (DeviceSleepHolder switches it, reads sleepStatus)
                        deviceInfoEx.switchType21State = deviceInfoEx.sleepStatus = (info.isEnable()? 1 : 0);
                        break;
                    case 22:
                        deviceInfoEx.switchType22State = (info.isEnable()? 1 : 0);
                        break;
                    default:break;
                }

            }
        }

        // The time zone, daylight saving, time format and language values are copied as they were
        // received; no conversion happens between the two sides.
        deviceInfoEx.timeZone = this.getTimeZone();
        deviceInfoEx.daylightSaving = this.getDaylightSaving();
        deviceInfoEx.timeFormat = this.getTimeFormat();
        deviceInfoEx.language = this.getLanguage();
        // defencePlan has no accessor and is handed over by reference, so the DefencePlanInfo
        // object is shared with the target.
        deviceInfoEx.defencePlan = defencePlan;
        // The larger of the two reported channel counts wins. supportChannelNum 4 with
        // supportChannelNums 0 gives 4, 1 and 8 gives 8, and both absent gives 0.
        deviceInfoEx.channelNumber = Math.max(supportChannelNums, supportChannelNum);
        // the server's time zone code is also the one that the device settings read (timeZoneCode)
        deviceInfoEx.tzCode = deviceInfoEx.timeZoneCode = tzCode;
        // batteryStatus, devicePreUrl, cloudExpireDay and userCount are plain copies with no
        // default or range handling here.
        deviceInfoEx.batteryStatus = batteryStatus;
        deviceInfoEx.devicePreUrl = devicePreUrl;
        deviceInfoEx.cloudExpireDay = cloudExpireDay;

        deviceInfoEx.userCount= userCount;
        // Must stay after the serial and support fields are copied, because it reads the serial
        // back through getDeviceSerial() and queries getSupportValue("support_modify_pwd") on the
        // target. It also uses the app context from LocalInfoManager and the current user name
        // from UserSession.
        deviceInfoEx.setPassword(DevPwdUtil.getDevicePassword(LocalInfoManager.getInstance().context, deviceInfoEx.getDeviceSerial(), UserSession.getOrCreateUser().getUsername(), deviceInfoEx.getSupportValue("support_modify_pwd")) ,false);
        
        
        
        // one value read under three names (remote config and upgrade login, the port screens, the port row); null
        // when the item has none
        deviceInfoEx.hiddnsDeviceInfo = deviceInfoEx.hiddnsInfo = deviceInfoEx.portInfo = hiddnsDeviceInfo;
        // owner, shareId and deviceExtStatus go over as they are, and deviceExtStatus shares the
        // same object with the item. ezDeviceCapability is the last setter call before the result
        // is returned.
        deviceInfoEx.owner = owner;
        deviceInfoEx.shareId = shareId;
        deviceInfoEx.deviceExtStatus = deviceExtStatus;
        deviceInfoEx.setEzDeviceCapability(ezDeviceCapability);
        
        return deviceInfoEx;
    }
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getDaylightSaving() {
        return daylightSaving;
    }

    public void setDaylightSaving(int daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    public int getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * shareId is a long, unlike the other numeric ids here, and is copied to the target unchanged.
     */
    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    /**
     * These fields are declared after the methods but behave like the rest: they are filled
     * through setters or their ReportKey names and read by convToDeviceInfo.
     */
    @ReportKey(value = "timeZone")
    private String timeZone;
    /**
     * Keyed "daylightSavingTime" although the field and its accessors use the shorter name
     * daylightSaving.
     */
    @ReportKey(value = "daylightSavingTime")
    private int daylightSaving;
    @ReportKey(value  = "timeFormat")
    private int timeFormat;
    @ReportKey(value = "language")
    private String language;
    @ReportKey(value = "defencePlan")
    private DefencePlanInfo defencePlan;
    /**
     * Two separately keyed channel counts; conversion keeps only their maximum as channelNumber,
     * so neither one is exposed on its own.
     */
    @ReportKey(value = "supportChannelNum")
    private int supportChannelNum;
    @ReportKey(value = "supportChannelNums")
    private int supportChannelNums;
    /**
     * Read only by convToDeviceInfo, which writes this one int to both tzCode and timeZoneCode on
     * the target.
     */
    @ReportKey(value = "tzCode")
    private int tzCode;
    /**
     * Shared by reference with the target during conversion; when it is null, all three target
     * fields that receive it are null too.
     */
    @ReportKey(value = "hiddnsDeviceInfo")
    private HiddnsDeviceInfo hiddnsDeviceInfo;
    /**
     * Defaults to 0 when never set, and that 0 is what the converted DeviceInfoEx then carries.
     */
    @ReportKey(value="shareId")
    private long shareId;


}
