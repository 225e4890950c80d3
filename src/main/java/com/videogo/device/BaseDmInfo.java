package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class BaseDmInfo {

    public String channelNo;
    public String channelType;
    public String deviceId;
    public String deviceSerial;
    public long localDeviceId;
    public int streamType;
    public String type;

}
