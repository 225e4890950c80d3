package com.videogo.devicemgt.storage;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class Storage {

    public String capacity;
    public int formatProgress;
    public String formatRate;
    public String index;
    public String name;
    public String status;
    public String type;

}
