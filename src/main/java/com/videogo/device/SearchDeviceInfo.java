package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class SearchDeviceInfo {

    public int addStatus;
    public String availableChannelCount;
    public String category;
    public int checkOnline;
    public String crossRegional;
    public String defaultPicPath;
    public String devicePreUrl;
    public String deviceSerial;
    public String displayName;
    public String errorCode;
    public String fullSerial;
    public String model;
    public String passwordTag;
    public String passwordType;
    public String relatedDeviceCount;
    public String releaseVersion;
    public String serialNo;
    public String status;
    public String subSerial;
    public String supportCloud;
    public String supportExt;
    public String supportWifi;
    public String userCount;
    public String version;
    public int waitOnlineFlag;

}
