/*
 * Plain holder of link values with no behaviour; ssid and netType start as null.
 */
package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class DeviceWifiInfo {

    /** Signal gear, 1 to 4 bars. */
    public int level;
    public String netType;
    public int signal;
    public String ssid;

}
