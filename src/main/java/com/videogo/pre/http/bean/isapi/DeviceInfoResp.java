/*
 * Plain holder of the same device properties as DeviceInfo, with no XML annotations and without
 * xmlns, version, languageType or charEncodeFormat. Unset ints read 0, supportBeep reads false and
 * object fields read null. The abnormal-status flags are typed as DetailAbnormalStatusResp instead
 * of DetailAbnormalStatusInfo.
 */
package com.videogo.pre.http.bean.isapi;

public class DeviceInfoResp {
    public String deviceName;
    public String deviceID;
    public String deviceDescription;
    public String deviceLocation;
    public String systemContact;
    public String model;
    public String serialNumber;
    public String macAddress;
    public String firmwareVersion;
    public String encoderVersion;
    public String decoderVersion;
    public String firmwareReleasedDate;
    public String encoderReleasedDate;
    public String decoderReleasedDate;
    public String deviceType;
    public String deviceStatus;
    public int telecontrolID;
    public String hardwareVersion;
    public String softwareVersion;
    public String bootVersion;
    public String bootReleasedDate;
    public String firmwareVersionInfo;
    public boolean supportBeep;
    public int capacity;
    public int usedCapacity;
    public int actualFloorNum;
    public DetailAbnormalStatusResp DetailAbnormalStatus;
}
