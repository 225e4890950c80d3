package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class SearchDeviceInfo {

    public int addStatus;
    public int availableChannelCount;
    public String category;
    public int checkOnline;
    public int crossRegional;
    public String defaultPicPath;
    public String devicePreUrl;
    public String deviceSerial;
    public String displayName;
    public String errorCode;
    public String fullSerial;
    public String model;
    public String passwordTag;
    public String passwordType;
    public int relatedDeviceCount;
    public String releaseVersion;
    public String serialNo;
    public int status;
    public String subSerial;
    public int supportCloud;
    public String supportExt;
    public int supportWifi;
    public int userCount;
    public String version;
    public int waitOnlineFlag;

}
