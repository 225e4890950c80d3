package com.videogo.device;

/**
 * A device in the lists: one of the account's (DeviceInfoEx) or one added on the phone by address.
 */
public interface IDeviceInfo {

    /** Where a device comes from, and the stream settings a group row stands for. */
    enum GroupTypeEnum {
        CLOUDDEVICE, LOCALDEVICE, STREAM, RESOLUTION, BITRATE, FRAMERATE
    }

    GroupTypeEnum getGroupType();

    DeviceModel getDeviceModel();

    int getCameraCount();

    /** The device's cameras (channels) as the lists show them. */
    java.util.List<? extends unnamed.DeviceState> getCameraList();

    /** Loading state of the camera list: 2 loading, 1 failed, 0 loaded. */
    int getCameraLoadStatus();

    /** True when the device has one camera only. */
    boolean isSingleChannel();

    /** The picture of the device's model, online or offline. */
    int getIconRes(boolean online);

    /** True for a device shared to this account by its owner. */
    boolean isShared();

    /** Who shared the device to this account; null for the account's own devices. */
    String getSharerName();

    String getDeviceSerial();

    /** The device's id in the phone's database; -1 for a device of the account. */
    long getDeviceDbId();

    String getSerialNo();

    String getFullSerial();

    String getDeviceId();

    String getName();

    String getDeviceName();

    String getModel();

    String getDeviceType();

    int getDeviceTypeCode();

    String getFirmwareVersion();

    int getChannelCount();

    int getChannelNumber();

    boolean isOnline();

    /** Whether the live page offers the alarm output button: an online device is asked for its outputs. */
    default boolean isAlarmSupported() {
        return isOnline();
    }

    int getOnlineStatus();

    boolean isRemote();

    boolean isLocalDevice();

    boolean isExtraNet();

    boolean hasLocalConnection();

    boolean isUpgradeSupported();

    /** True while a firmware upgrade of the device runs. */
    boolean isUpdating();

    /** Logs in to the device over the network SDK; the login id, or -1. */
    int login();

    int loginDevice();

    void logout();

    void logoutDevice();

    int getLoginId();

    int getUserId();

    void beginUpdateCheck();

    void endUpdateCheck();

    boolean isChecked();

    void setChecked(boolean checked);

    boolean isTempCheck();

    void setTempCheck(boolean tempCheck);

    boolean isPermissionRestricted();
}
