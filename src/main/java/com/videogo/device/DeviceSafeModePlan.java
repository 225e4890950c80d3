package com.videogo.device;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class DeviceSafeModePlan {

    public String mode;
    public long planId;
    public String safeMode;
    public String time;
    public String weekDays;
    public String weekdays;

    public DeviceSafeModePlan copy() {
        return null;
    }
    public DeviceSafeModePlan() {
    }
    public DeviceSafeModePlan(String p0, String p1, String p2, int p3) {
    }
}
