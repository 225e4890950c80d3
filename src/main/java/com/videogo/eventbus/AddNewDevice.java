/*
 * Carries no data: the second constructor accepts a device but keeps nothing of it.
 */
package com.videogo.eventbus;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import com.videogo.device.DeviceInfoEx;

public class AddNewDevice {


    public AddNewDevice() {
    }
    public AddNewDevice(DeviceInfoEx device) {
    }
}
