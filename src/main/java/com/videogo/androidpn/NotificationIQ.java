/*
 * Plain holder of seven public fields, each also returned by a getter of matching name; nothing
 * here sets, checks or converts them, so each holds whatever the code that fills it wrote, null or
 * 0 until then.
 */
package com.videogo.androidpn;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class NotificationIQ {

    public String apiKey;
    public String childElementXML;
    public String ext;
    public String id;
    public String message;
    public String sound;
    public long t;

    public String getApiKey() {
        return apiKey;
    }
    public String getChildElementXML() {
        return childElementXML;
    }
    public String getExt() {
        return ext;
    }
    public String getId() {
        return id;
    }
    public String getMessage() {
        return message;
    }
    public String getSound() {
        return sound;
    }
    public long getT() {
        return t;
    }
}
