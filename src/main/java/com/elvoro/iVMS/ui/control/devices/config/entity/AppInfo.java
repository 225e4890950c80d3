/*
 * Holds the values the configuration page receives about the app and the device, as plain private
 * fields with one getter and one setter each and no checks or logic of their own. Nothing is
 * filled in at construction: the strings, the channel list and the capability map start null, and
 * the three ints start at 0 until a caller sets them.
 */
package com.elvoro.iVMS.ui.control.devices.config.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the device's web configuration page is told about the app and the device (sent as JSON).
 */
public class AppInfo {

    private String language;
    private String skin;
    private String hostName;
    private int devicePort;
    private String userName;
    private String password;
    /**
     * Both analog counts are plain ints with no range check, so a negative or zero value is stored
     * and sent as given.
     */
    private int analogChannelNum;
    private int analogAlarmInputNum;
    /**
     * The getter hands out this same list instance and the setter keeps the caller's instance, so
     * later changes to that list show in this object too.
     */
    private ArrayList<WebAppChannel> channelList;
    /**
     * Values are boxed Booleans, so a key may map to null as well as to true or false.
     */
    private HashMap<String,Boolean> capabilities;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(int devicePort) {
        this.devicePort = devicePort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAnalogChannelNum() {
        return analogChannelNum;
    }

    public void setAnalogChannelNum(int analogChannelNum) {
        this.analogChannelNum = analogChannelNum;
    }

    public int getAnalogAlarmInputNum() {
        return analogAlarmInputNum;
    }

    public void setAnalogAlarmInputNum(int analogAlarmInputNum) {
        this.analogAlarmInputNum = analogAlarmInputNum;
    }

    public ArrayList<WebAppChannel> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<WebAppChannel> channelList) {
        this.channelList = channelList;
    }

    public HashMap<String,Boolean> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(HashMap<String,Boolean> capabilities) {
        this.capabilities = capabilities;
    }
}
