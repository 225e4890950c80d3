package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class ByteUtil {


    public static void bitsToChar(byte[] p0) {
        
    }
    public static short bytesToShort(byte[] p0, int p1) {
        return 0;
    }
    public static void charToBits(byte[] p0, char p1) {
        
    }
    public static void trimBytes(byte[] p0) {
        
    }
}
