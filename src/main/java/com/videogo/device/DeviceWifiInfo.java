package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class DeviceWifiInfo {

    public String netType;
    public int signal;
    public String ssid;

}
