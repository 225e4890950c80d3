package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class DeviceCategory {

    public static String ALARM_BOX;
    public static String DIGITAL_VIDEO_RECORDER;
    public static String NETWORK_VIDEO_RECORDER;
    public static String ROUTER;
    public static String VIDEO_BOX;

}
