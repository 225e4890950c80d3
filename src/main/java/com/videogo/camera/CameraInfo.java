package com.videogo.camera;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class CameraInfo {

    public String batteryLevel;
    public String cameraName;
    public String forceStreamType;
    public int type;

    public String getCameraName() {
        return cameraName;
    }
}
