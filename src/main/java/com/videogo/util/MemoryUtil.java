package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class MemoryUtil {

    public static long availableExternalSize;
    public static String availableStorageSize;
    public static String freeSpaceText;

    public static long getAvailableExternalSize() {
        // Free bytes on the external storage, where downloads and updates are written.
        availableExternalSize = new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        return availableExternalSize;
    }
    public static String getAvailableStorageSize() {
        return availableStorageSize;
    }
    public static String getFreeSpaceText() {
        return freeSpaceText;
    }
}
