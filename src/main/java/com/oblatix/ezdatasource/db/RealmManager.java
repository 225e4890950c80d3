/*
 * Opens Realm instances for database components, keeping one RealmConfiguration per database name
 * and falling back to a file copy when opening fails. getDbObject accepts only a RealmComponent
 * and delegates to getRealm. getRealm builds and caches the configuration on first use, then tries
 * to open the Realm up to three times. A successful first open calls backup, which copies the
 * database file to a ".bk" file at most once per BACKUP_INTERVAL. A failed open deletes the file
 * and lets recover restore it from that copy.
 */
package com.oblatix.ezdatasource.db;

import android.content.Context;
import android.text.TextUtils;

import com.oblatix.ezdatasource.utils.IOUtils;
import com.oblatix.ezdatasource.utils.Logger;
import com.oblatix.ezdatasource.utils.PreferencesUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class RealmManager extends DbManager{

    private static String TAG = "RealmManager";
    /**
     * This is 300000 ms, or five minutes, compared against the time stored in preferences for each
     * database name.
     */
    private static long BACKUP_INTERVAL = 1000 * 60 * 5;

    /**
     * Keyed by dbName(). Once a configuration is cached, later components with the same name reuse
     * it, even if their module or key differ.
     */
    private Map<String, RealmConfiguration> mRealmConfigurations;
    private Map<String, Object> mRealmModules;

    protected RealmManager() {
        mRealmConfigurations = new HashMap<>();
        mRealmModules = new HashMap<>();
    }

    @Override
    protected Object getDbObject(DbComponent dbComponent) {
        if (!(dbComponent instanceof RealmComponent)) {
            throw new IllegalArgumentException("must use RealmComponent");
        }

        RealmComponent component = (RealmComponent) dbComponent;
        return getRealm(component);
    }

    private Realm getRealm(RealmComponent component) {
        RealmConfiguration realmConfiguration = mRealmConfigurations.get(component.dbName());
        Object realmModule = mRealmModules.get(component.dbName());
        if (realmConfiguration == null) {
            RealmConfiguration.Builder builder = new RealmConfiguration.Builder()
                    .a(component.dbName())
                    .a(component.realmModule() != null ? component.realmModule() : Realm.k())
                    .a();

            if (!TextUtils.isEmpty(component.encryptionKey())) {
                // Arrays.copyOf pads the key's bytes (platform default charset) with zeros, or
                // cuts them, to exactly 64 bytes. A 3-character ASCII key gives 3 key bytes
                // followed by 61 zero bytes. A null or empty key skips this step.
                builder.a(Arrays.copyOf(component.encryptionKey().getBytes(), 64));
            }

            mRealmConfigurations.put(component.dbName(), realmConfiguration = builder.b());

            // A module is recorded only when the component supplies one, so a missing entry means
            // the configuration was built with Realm.k().
            if (component.realmModule() != null) {
                mRealmModules.put(component.dbName(), component.realmModule());
            }
        } else if ((realmModule == null && component.realmModule() != null)
                || (realmModule != null && component.realmModule() == null)
                || (realmModule != null && component.realmModule() != null
                && realmModule.getClass() != component.realmModule().getClass())) {
            // A mismatch with the cached module only logs an error, and the cached configuration
            // is still used.
            Logger.e("Realm module not equal, please check realmName:" + component.realmModule());
        }

        Realm realm = null;
        try {
            // First attempt: on success, backup runs and the Realm is returned. Any Throwable
            // deletes the app-private file named dbName() and copies the ".bk" file back over it
            // before the retry.
            realm = Realm.a(realmConfiguration);
            backup(component.dbName());
            return realm;
        } catch (Throwable t) {
            t.printStackTrace();
            getContext().deleteFile(component.dbName());
            recover(component.dbName());
        }

        try {
            // Second attempt, on the restored copy. If it fails, the file is deleted with no
            // recovery. The last attempt below has no catch, so its failure reaches the caller,
            // and neither later attempt calls backup.
            realm = Realm.a(realmConfiguration);
            return realm;
        } catch (Throwable t) {
            t.printStackTrace();
            getContext().deleteFile(component.dbName());
        }

        realm = Realm.a(realmConfiguration);
        return realm;
    }

    private synchronized void backup(final String realmName) {
        long lastDbBackupTime = PreferencesUtils.getDbBackupTime(getContext(), realmName);
        long offset = System.currentTimeMillis() - lastDbBackupTime;
        // The new time is stored before the copy thread starts, so even a copy that fails holds
        // off the next one for the full interval. The lock covers only this check and the thread
        // start; the copy itself runs on its own thread.
        if (offset > BACKUP_INTERVAL) {
            PreferencesUtils.putDbBackupTime(getContext(), realmName, System.currentTimeMillis());
            //备份数据库
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileInputStream fileInputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileInputStream = getContext().openFileInput(realmName);
                        fileOutputStream = getContext().openFileOutput(realmName + ".bk", Context.MODE_PRIVATE);
                        IOUtils.copy(fileInputStream, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        IOUtils.closeQuietly(fileOutputStream);
                        IOUtils.closeQuietly(fileInputStream);
                    }
                }
            }).start();
        }
    }

    private synchronized void recover(final String realmName) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Runs on the caller's thread. If there is no ".bk" file, openFileInput throws, the
            // error is printed and swallowed, and the main file stays deleted.
            fileInputStream = getContext().openFileInput(realmName + ".bk");
            fileOutputStream = getContext().openFileOutput(realmName, Context.MODE_PRIVATE);
            IOUtils.copy(fileInputStream, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
            IOUtils.closeQuietly(fileInputStream);
        }
    }
}
