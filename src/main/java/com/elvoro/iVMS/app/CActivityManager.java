/*
 * Keeps one lazily created, shared list of activities that callers register and unregister; add
 * and remove synchronize on that instance.
 */
package com.elvoro.iVMS.app;

import android.app.Activity;

import java.util.ArrayList;

public class CActivityManager{
    private static CActivityManager instance;
    /**
     * Each added activity stays referenced until removeActivity is called with the same object.
     */
    private final ArrayList<Activity> activityList = new ArrayList<>();

    public static CActivityManager getInstance() {
        if (instance == null) {
            instance = new CActivityManager();
        }
        return instance;
    }

    public final synchronized void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public final synchronized void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
}
