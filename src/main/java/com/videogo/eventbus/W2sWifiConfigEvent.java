/*
 * Holds a success flag; neither constructor sets it, and the int argument is dropped.
 */
package com.videogo.eventbus;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class W2sWifiConfigEvent {

    public boolean success;

    public W2sWifiConfigEvent() {
    }
    public W2sWifiConfigEvent(int p0) {
    }
}
