package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class StorageUtils {

    public static int availableSize;
    public static long availableSpace;
    public static long sDCardFreeSize;
    public static int sdFreeSpace;

    public static int getAvailableSize() {
        return availableSize;
    }
    public static long getAvailableSpace() {
        return availableSpace;
    }
    public static long getSDCardFreeSize() {
        return sDCardFreeSize;
    }
    public static int getSdFreeSpace() {
        return sdFreeSpace;
    }
    public static boolean isSDCardAvailable() {
        return false;
    }
    public static boolean isStorageAvailable() {
        return false;
    }
}
