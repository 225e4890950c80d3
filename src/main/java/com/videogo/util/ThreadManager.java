package com.videogo.util;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class ThreadManager {

    public static String backgroundPool;
    public static String defaultPool;
    public static String playerThreadPool;
    public static String pool;
    public static ThreadPoolProxy taskPool;
    public static String threadPool;
    public static String workerPool;

    public static String getBackgroundPool() {
        return backgroundPool;
    }
    public static String getDefaultPool() {
        return defaultPool;
    }
    public static String getPlayerThreadPool() {
        return playerThreadPool;
    }
    public static String getPool() {
        return pool;
    }
    public static String getSinglePool(String p0) {
        return null;
    }
    public static ThreadPoolProxy getTaskPool() {
        return taskPool;
    }
    public static String getThreadPool() {
        return threadPool;
    }
    public static String getWorkerPool() {
        return workerPool;
    }
    public static void shutdown() {
        
    }
    public static void stopAll() {
        
    }
    public static class a_2 {
    }
    public static class ThreadPoolProxy {
    }
}
