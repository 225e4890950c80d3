/*
 * Keeps one process-wide manager that opens database objects for sessions. init installs a
 * RealmManager holding a context, and getInstance throws until init has run.
 */
package com.oblatix.ezdatasource.db;

import android.content.Context;

/**
 * Opens the database objects that sessions work on; init must run once, at application start.
 */
public abstract class DbManager {

    private static DbManager sInstance;
    private Context mContext;

    public static void init(Context context) {
        DbManager manager = new RealmManager();
        // Prefers the application context, so a short-lived context such as an activity is not
        // kept; falls back to the given context when that is null.
        manager.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sInstance = manager;
    }

    static DbManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("DbManager.init has not been called");
        }
        return sInstance;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * DbSession.getDbObject calls this on a session's first use, and again after release has
     * dropped the object.
     */
    protected abstract Object getDbObject(DbComponent dbComponent);
}
