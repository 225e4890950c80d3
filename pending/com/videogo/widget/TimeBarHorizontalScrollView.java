package com.videogo.widget;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class TimeBarHorizontalScrollView {

    public boolean enable;
    public String scrollX;

    public String getScrollX() {
        return scrollX;
    }
    public void setEnable(boolean p0) {
        this.enable = p0;
    }
    public void smoothScrollTo(int p0, int p1) {
        
    }
    public static class TimeScrollBarScrollListener {
    }
    public static class TimeBarScrollListener {
    }
    public static class a_2 {
    }
}
