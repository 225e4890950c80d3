package com.videogo.data.constant;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class ServerAddressManager {

    public static ServerAddressManager instance;

    public static String getServerAddress(boolean p0, boolean p1) {
        return null;
    }
}
