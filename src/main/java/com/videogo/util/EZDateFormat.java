package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class EZDateFormat {


    public static String format(String p0, long p1) {
        return null;
    }
}
