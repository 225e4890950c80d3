/*
 * Opens the app's SQLite file and keeps its schema current. onCreate builds six tables from fixed
 * CREATE statements. onUpgrade runs one migration step chosen by the stored version, then
 * re-encrypts any saved "password" preference. The migration helpers read rows through
 * LocalDeviceTable or OblatixDeviceTable and write each one back with updateDevice on the same
 * connection. Each table-creation method catches its own exception, prints it and returns false,
 * so an upgrade carries on past a CREATE that fails, for example on a table that already exists.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elvoro.iVMS.app.CustomApplication;
import com.elvoro.iVMS.app.preference.AppPreference;
import com.elvoro.iVMS.database.bean.DBEZVIZDevice;
import com.elvoro.iVMS.database.bean.DBLocalDevice;
import com.elvoro.iVMS.database.business.StringEncryptBusiness;

import java.util.ArrayList;

public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context paramContext) {
        // Names the file "database.hik" at schema version 6. SQLiteOpenHelper calls onCreate for a
        // new file and onUpgrade when the file holds a lower version.
        super(paramContext, "database.hik", null, 6);
    }

    @Override
    // 创建数据库
    public final void onCreate(SQLiteDatabase db) {
        // The boolean results are not checked here; a failed statement is only printed inside its
        // create method.
        DatabaseHelper.createDeviceTable(db);
        DatabaseHelper.createChannelTable(db);
        DatabaseHelper.createFavoriteTable(db);
        DatabaseHelper.createFavoriteItemTable(db);
        DatabaseHelper.createSelectedChannelTable(db);
        DatabaseHelper.createShipinDeviceTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Exactly one case runs for the stored version, because every case ends in break. A stored
        // version outside 1 to 5 runs no migration but still reaches the password step below.
        switch (oldVersion) {
        case 5:
            // Mode 1 is passed straight to queryDevices, and each returned device is written back
            // through updateDevice.
            DatabaseHelper.migrateDevices(db, 1);
            DatabaseHelper.migrateOblatixDevices(db, 1);
            AppPreference.getInstance().migrateAccountEncryption();
            break;
        case 4:
            DatabaseHelper.migrateDevices(db, 1);
            // Same as version 5, except that the Oblatix devices are queried with mode 0.
            DatabaseHelper.migrateOblatixDevices(db, 0);
            AppPreference.getInstance().migrateAccountEncryption();
            break;
        case 3:
            // 萤石设备
            DatabaseHelper.createShipinDeviceTable(db);
            // Files at version 3 gain the shipin7_deviceinfo table first, and their local devices
            // are then rewritten with mode 1.
            DatabaseHelper.migrateDevices(db, 1);
            break;
        // Local devices are rewritten with mode 1 only when the stored version code is 12 and the
        // package-name check matches; otherwise mode 0 is used.
        case 2:
            // 萤石设备
            if ((AppPreference.getInstance().getCurrentVersionCode() == 12)
                    && (packageName.equals(CustomApplication.getInstance().getPackageName()))) {
                DatabaseHelper.migrateDevices(db, 1);
            } else {
                DatabaseHelper.migrateDevices(db, 0);
            }
            // In this case the table is created after the device pass, the reverse of the version
            // 3 order.
            DatabaseHelper.createShipinDeviceTable(db);
            break;
        case 1:
            // The oldest layout: devices are read into memory before the legacy tables are
            // dropped, because dropping deviceinfo first would lose them.
            ArrayList<DBLocalDevice> localDevices = new LocalDeviceReader(db).readDevices();
            db.execSQL("DROP TABLE IF EXISTS userinfo;");
            db.execSQL("DROP TABLE IF EXISTS domainfo;");
            db.execSQL("DROP TABLE IF EXISTS deviceinfo;");
            db.execSQL("DROP TABLE IF EXISTS channelinfo;");
            db.execSQL("DROP TABLE IF EXISTS groupinfo;");
            db.execSQL("DROP TABLE IF EXISTS groupiteminfo;");
            db.execSQL("DROP TABLE IF EXISTS bookmarkinfo;");
            db.execSQL("DROP TABLE IF EXISTS bookmarkiteminfo;");
            db.execSQL("DROP TABLE IF EXISTS localcfginfo;");
            db.execSQL("DROP TABLE IF EXISTS favoriteinfo;");
            db.execSQL("DROP TABLE IF EXISTS favoriteiteminfo;");
            db.execSQL("DROP TABLE IF EXISTS selectedchannel;");

            // Rebuilds the current schema in place of the dropped tables, then writes each saved
            // device back through updateDevice.
            onCreate(db);
            LocalDeviceTable dt = new LocalDeviceTable(db);
            for (DBLocalDevice localDevice : localDevices) {
                dt.updateDevice(localDevice);
            }
            break;
        }


        // Runs after whichever case ran. If system_config holds a "password" entry, its current
        // value is passed through encryptAes and stored again under the same key.
        AppPreference mAf = AppPreference.getInstance();

        if (mAf.context.getSharedPreferences("system_config", Context.MODE_PRIVATE).contains("password")) {
            String password = mAf.context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getString("password", "");
            SharedPreferences.Editor editor = mAf.context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
            StringEncryptBusiness.getInstance();
            editor.putString("password", StringEncryptBusiness.encryptAes(password));
            editor.apply();
        }
    }

    /**
     * Queries devices with the given mode and writes each one back with updateDevice, using one
     * LocalDeviceTable bound to the upgrade connection.
     */
    private static void migrateDevices(SQLiteDatabase db, int mode) {
        LocalDeviceTable dt = new LocalDeviceTable(db);
        ArrayList<DBLocalDevice> lds = dt.queryDevices(mode);

        for (DBLocalDevice ld : lds) {
            dt.updateDevice(ld);
        }

    }

    /**
     * Works like migrateDevices but for DBEZVIZDevice rows; a null list from queryDevices is
     * skipped.
     */
    private static void migrateOblatixDevices (SQLiteDatabase db, int mode) {
        OblatixDeviceTable dt = new OblatixDeviceTable(db);
        ArrayList<DBEZVIZDevice> oblatixDevices = null;
        oblatixDevices = dt.queryDevices(mode);

        if(oblatixDevices != null) {
            for (DBEZVIZDevice device : oblatixDevices) {
                dt.updateDevice(device);
            }
        }
    }

    /**
     * nDeviceID autoincrements, and chDeviceName and chDDNSMarker must be non-null. Returns true
     * on success, or false after printing any exception.
     */
    private static boolean createDeviceTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE deviceinfo (nDeviceID INTEGER primary key autoincrement, chDeviceName text not null, chDeviceSerialNo text ,nDeviceType INTEGER, nRegMode INTEGER, chDeviceAddr text, nDevicePort INTEGER, chDeviceLoginName text, chDeviceLoginPwd text, nChannelNum INTEGER, nStartChan INTEGER, nIPChannelNum INTEGER, nStartIPChan INTEGER, nZeroChannelNum INTEGER, nStartZeroChannelNo INTEGER, chDDNSAddress text ,chDDNSMarker text not null, nDDNSPort INTEGER, nAlarmRcvFlag INTEGER, nMsgPushFlag INTEGER, nDomainID INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, nReserve3 INTEGER, chReserve1 text, chReserve2 text, chReserve3 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * channelinfo has no primary key; its rows link to a device only through nDeviceID.
     */
    private static boolean createChannelTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE channelinfo (nDeviceID INTEGER, nChannelNo INTEGER, chChannelName text, nChannelType INTEGER, nEnable INTEGER, nUpdateName INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text ,chReserve2 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * nFavoriteID autoincrements, and favoriteiteminfo rows carry the same column name.
     */
    private static boolean createFavoriteTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE favoriteinfo (nFavoriteID INTEGER primary key autoincrement, chFavoriteName text, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Items have no key of their own and hold favorite, device and channel ids as plain columns.
     */
    private static boolean createFavoriteItemTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE favoriteiteminfo (nFavoriteID INTEGER, nDeviceID INTEGER, nChannelType INTEGER, nChannelNo INTEGER, nStreamType INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean createSelectedChannelTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE selectedchannel (nSelectedID INTEGER primary key autoincrement, nDeviceID INTEGER, nChannelType INTEGER, nChannelNo INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * chAccount must be non-null in every row of this table.
     */
    private static boolean createShipinDeviceTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE shipin7_deviceinfo (nDeviceID INTEGER primary key autoincrement, chAccount text not null, chDeviceName text , nDeviceType INTEGER, chDeviceSerialNo text, chDeviceLoginName text, chDeviceLoginPwd text, nReserve1 INTEGER, nReserve2 INTEGER, nReserve3 INTEGER, chReserve1 text, chReserve2 text, chReserve3 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final String tag = "DatabaseHelper";
    /**
     * Read once when the class initializes, so CustomApplication.getInstance() must already return
     * the application before DatabaseHelper is first used.
     */
    public static final String packageName = CustomApplication.getInstance().getPackageName();

}
