/*
 * A plain mutable holder of eight strings, each with a getter and a setter that do no checks.
 * Every field starts null and stays so until set. netType, host, sessionId and clientVersion share
 * their names with methods of PubParamsInterface, while biz, entry, deviceSerial and deviceName
 * have no such counterpart.
 */
package com.videogo.ezhybridnativesdk;

/**
 * What a card view starts its React application with.
 */
public class EZReactCardBean {
    /**
     * Nothing here fills defaults, so whatever builds the card must set each value it needs; an
     * unset field reads back as null.
     */
    private String biz;
    private String entry;
    private String deviceSerial;
    private String deviceName;
    private String netType;
    private String host;
    private String sessionId;
    private String clientVersion;

    public String getBiz() {
        return biz;
    }

    public void setBiz(String biz) {
        this.biz = biz;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
