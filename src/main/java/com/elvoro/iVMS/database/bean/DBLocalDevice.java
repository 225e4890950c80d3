/*
 * Holds one stored local device. The id, name, serial, login name and model sit behind getters and
 * setters. Addresses, ports, channel counts, device DNS and flag settings are public fields that
 * are read and written directly. Text fields mostly start empty, and the id starts at -1 until
 * setDeviceId is called.
 */
package com.elvoro.iVMS.database.bean;

/**
 * A row of the local device table, with the device settings that are kept beside it.
 */
public class DBLocalDevice {

    /**
     * These five fields can be reached only through the accessors below. Each starts at -1 or
     * empty, so a new object never returns null for them.
     */
    private long deviceId = -1;
    private String deviceName = "";
    private String serialNo = "";
    private String loginName = "";
    private String model = "";
    public int deviceType;
    public int regMode;
    public String address = "";
    public int port;
    public String password = "";
    public int channelNum;
    public int startChannel;
    public int ipChannelNum;
    public int startIpChannel;
    public int zeroChannelNum;
    public int startZeroChannelNo;
    public String ddnsAddress = "";
    public String ddnsMarker = "";
    public int ddnsPort;
    public int alarmReceiveFlag;
    public int msgPushFlag;
    public int domainId;
    public int reserve1;
    public int reserve2;
    public String reserveText1 = "";
    public String reserveText2 = "";
    public int sdkPort;
    public String nickname = "";
    public int httpPort;
    public int mediaPort;
    public int groupId;
    public int deviceOrder;
    /**
     * Unlike the other text fields, deviceToken and remark start as null rather than empty, so
     * anything reading them has to allow for null.
     */
    public String deviceToken;
    public int sortIndex;
    public int loginMode;
    public String remark;
    public int heartbeatInterval;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
