package com.videogo.androidpn;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class BroadcastUtil {


    public static void sendAction(Context p0, String p1) {
        
    }
}
