/*
 * Stores and reads the last backup time of each database in the private preferences file
 * "ezdatasource", one long per database name.
 */
package com.oblatix.ezdatasource.utils;

import android.content.Context;

/**
 * The library's own preferences: the time each database was last backed up.
 */
public final class PreferencesUtils {

    private static final String NAME = "ezdatasource";
    /**
     * The database name is appended to this prefix, so the database "main" is stored under
     * "db_backup_time_main".
     */
    private static final String KEY_DB_BACKUP_TIME = "db_backup_time_";

    private PreferencesUtils() {
    }

    public static long getDbBackupTime(Context context, String dbName) {
        // Returns 0 when no backup time was ever stored for that name.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(KEY_DB_BACKUP_TIME + dbName, 0);
    }

    public static void putDbBackupTime(Context context, String dbName, long time) {
        // apply queues the write to disk without blocking the caller.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(KEY_DB_BACKUP_TIME + dbName, time).apply();
    }
}
