package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class RotateViewUtil {


    public void rotate(ViewGroup p0, ImageButton p1, ImageButton p2) {
        
    }
}
