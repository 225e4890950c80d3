package com.videogo.stat;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class HikStat {


    public static void reportEvent(int p0, int p1, long p2, int p3) {
        
    }
    public static void reportEvent(int p0, long p1, int p2, String p3) {
        
    }
}
