package com.videogo.universalimageloader.core.assist;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class FailReason {

    public static String FailType;
    public String type;

    public String getType() {
        return type;
    }
}
