package com.videogo.devicemgt;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class DEVICE_LEVEL {

    public static String GENERAL;
    public static String SUBTYPE;

}
