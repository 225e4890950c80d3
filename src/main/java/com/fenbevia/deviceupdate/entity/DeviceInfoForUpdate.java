package com.fenbevia.deviceupdate.entity;

/**
 * A device's identity handed to the update check: type code, firmware version, model and full
 * serial. The check fills in the device type of the upgrade, the firmware code (its file hash) and
 * the short serial number.
 */
public class DeviceInfoForUpdate {

    private int deviceTypeCode;
    private String firmwareVersion;
    private String model;
    private String fullSerial;
    private String deviceType;
    private String firmwareCode;
    private String deviceShortSerialNo;

    public DeviceInfoForUpdate(int deviceTypeCode, String firmwareVersion, String model, String fullSerial) {
        this.deviceTypeCode = deviceTypeCode;
        this.firmwareVersion = firmwareVersion;
        this.model = model;
        this.fullSerial = fullSerial;
    }

    public int getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getModel() {
        return model;
    }

    public String getFullSerial() {
        return fullSerial;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public String getDeviceShortSerialNo() {
        return deviceShortSerialNo;
    }

    public void setDeviceShortSerialNo(String deviceShortSerialNo) {
        this.deviceShortSerialNo = deviceShortSerialNo;
    }
}
