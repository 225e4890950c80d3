package com.videogo.androidpn;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class NotificationService {

    public static Context reconnectDelay;

    public static void setReconnectDelay(Context p0, int p1) {
        reconnectDelay = p0;
    }
}
