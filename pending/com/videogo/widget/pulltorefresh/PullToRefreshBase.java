package com.videogo.widget.pulltorefresh;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class PullToRefreshBase {


    public static class OnRefreshListener {
    }
    public static class LoadingLayoutCreator {
    }
    public static class Orientation {
    }
}
