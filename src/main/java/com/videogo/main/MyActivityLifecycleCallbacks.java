/*
 * Tracks the app's activities through Android lifecycle callbacks once registered with the
 * Application: each created activity is added to the shared ActivityStack list and removed when
 * destroyed, while a static start/stop counter backs isAppForeground.
 */
package com.videogo.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import unnamed.ActivityStack;
import unnamed.AndroidpnLog;

public class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    // Number of activities currently between onStart and onStop
    private static int activeCount = 0;
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Pairs with the removal in onActivityDestroyed so the list holds only live activities.
        ActivityStack.getInstance().activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AndroidpnLog.logDebug("MyActivityLifecycleCallbacks", "onActivityStarted : " + activity.getLocalClassName());
        // When switching from A to B, B starts before A stops, so the count goes 1→2→1 and never
        // hits zero.
        activeCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        AndroidpnLog.logDebug("MyActivityLifecycleCallbacks", "onActivityStopped : " + activity.getLocalClassName());
        activeCount--;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.getInstance().activities.remove(activity);
    }

    public static boolean isAppForeground() {
        // False once every started activity has stopped.
        return activeCount > 0;
    }
}
