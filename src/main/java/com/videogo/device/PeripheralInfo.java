package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class PeripheralInfo {

    public String alarmEnableStatus;
    public int alarmStatus;
    public String atHomeEnable;
    public boolean awayGuardEnabled;
    public int batteryStatus;
    public String channelNo;
    public String channelSerial;
    public String channelState;
    public String channelType;
    public String channelTypeStr;
    public String createTime;
    public String customName;
    public String defaultName;
    public String detectorId;
    public String devicePreUrl;
    public String deviceSerial;
    public String extInt;
    public boolean guardedInMode0;
    public boolean guardedInMode16;
    public boolean guardedInMode8;
    public boolean homeGuard;
    public boolean homeGuardEnabled;
    public String iwcStatus;
    public String location;
    public int lowBatteryStatus;
    public String name;
    public int offlineStatus;
    public String olStatus;
    public String outDoorEnable;
    public boolean outdoorGuard;
    public String picPath;
    public String serial;
    public String sleepEnable;
    public boolean sleepGuard;
    public boolean sleepGuardEnabled;
    public String type;
    public String typeName;
    public String updateTime;
    public String uvStatus;
    public String zfStatus;

}
