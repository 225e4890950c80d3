package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public interface IDeviceInfo {


    void beginUpdateCheck();
    void endUpdateCheck();
    int getChannelCount();
    String getChannelList();
    String getDeviceId();
    String getDeviceSerial();
    String getDeviceType();
    int getDeviceTypeCode();
    String getFirmwareVersion();
    String getFullSerial();
    String getGroupType();
    String getLoginId();
    String getModel();
    String getName();
    int getOnlineStatus();
    String getSerialNo();
    String getUserId();
    boolean hasLocalConnection();
    boolean isExtraNet();
    boolean isLocalDevice();
    boolean isRemote();
    boolean isUpgradeSupported();
    int login();
    void loginDevice();
    void logout();
    void logoutDevice();
}
