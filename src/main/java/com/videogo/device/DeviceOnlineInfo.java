/*
 * Plain mutable holder of four public fields with no behaviour; the three strings stay null until
 * set.
 */
package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class DeviceOnlineInfo {

    public int onlinePlan;
    public String onlineTimeBegin;
    public String onlineTimeEnd;
    public String onlineWeek;

}
