package com.videogo.androidpn;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class NetworkUtil {


    public static boolean isNetworkAvailable(Context p0) {
        return false;
    }
}
