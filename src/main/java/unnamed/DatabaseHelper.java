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
        // Database file "database.hik" at schema version 6. onUpgrade branches on the old version.
        super(paramContext, "database.hik", null, 6);
    }

    @Override
    // 创建数据库
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        DatabaseHelper.createDeviceTable(paramSQLiteDatabase);
        DatabaseHelper.createChannelTable(paramSQLiteDatabase);
        DatabaseHelper.createFavoriteTable(paramSQLiteDatabase);
        DatabaseHelper.createFavoriteItemTable(paramSQLiteDatabase);
        DatabaseHelper.createSelectedChannelTable(paramSQLiteDatabase);
        DatabaseHelper.createShipinDeviceTable(paramSQLiteDatabase);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int oldVersion, int newVersion) {
        // Each case handles only its own starting version. There is no fall-through, so every old
        // version runs one full path to version 6.
        switch (oldVersion) {
        case 5:
            DatabaseHelper.migrateDevices(paramSQLiteDatabase, 1);
            DatabaseHelper.migrateOblatixDevices(paramSQLiteDatabase, 1);
            AppPreference.getInstance().migrateAccountEncryption();
            break;
        case 4:
            DatabaseHelper.migrateDevices(paramSQLiteDatabase, 1);
            DatabaseHelper.migrateOblatixDevices(paramSQLiteDatabase, 0);
            AppPreference.getInstance().migrateAccountEncryption();
            break;
        case 3:
            // 萤石设备
            DatabaseHelper.createShipinDeviceTable(paramSQLiteDatabase);
            DatabaseHelper.migrateDevices(paramSQLiteDatabase, 1);
            break;
        case 2:
            // 萤石设备
            if ((AppPreference.getInstance().getCurrentVersionCode() == 12)
                    && (packageName.equals(CustomApplication.getInstance().getPackageName()))) {
                DatabaseHelper.migrateDevices(paramSQLiteDatabase, 1);
            } else {
                DatabaseHelper.migrateDevices(paramSQLiteDatabase, 0);
            }
            DatabaseHelper.createShipinDeviceTable(paramSQLiteDatabase);
            break;
        case 1:
            // The devices are read before the drops, because the tables are dropped and recreated
            // below. Only device rows are carried over, and channels and favorites are lost.
            ArrayList<DBLocalDevice> localDevices = new LocalDeviceReader(paramSQLiteDatabase).readDevices();
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS userinfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS domainfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS deviceinfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS channelinfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS groupinfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS groupiteminfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS bookmarkinfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS bookmarkiteminfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS localcfginfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS favoriteinfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS favoriteiteminfo;");
            paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS selectedchannel;");

            onCreate(paramSQLiteDatabase);
            LocalDeviceTable dt = new LocalDeviceTable(paramSQLiteDatabase);
            for (DBLocalDevice localDevice : localDevices) {
                dt.updateDevice(localDevice);
            }
            break;
        }


        AppPreference mAf = AppPreference.getInstance();

        // After any upgrade, a stored "password" preference is replaced by its encrypted form.
        if (mAf.context.getSharedPreferences("system_config", Context.MODE_PRIVATE).contains("password")) {
            String password = mAf.context.getSharedPreferences("system_config", Context.MODE_PRIVATE).getString("password", "");
            SharedPreferences.Editor editor = mAf.context.getSharedPreferences("system_config", Context.MODE_PRIVATE).edit();
            StringEncryptBusiness.getInstance();
            editor.putString("password", StringEncryptBusiness.encryptAes(password));
            editor.apply();
        }
    }

    /**
     * Reads devices in the given mode and writes each one back, rewriting every row through
     * updateDevice.
     */
    private static void migrateDevices(SQLiteDatabase paramSQLiteDatabase, int mode) {
        LocalDeviceTable dt = new LocalDeviceTable(paramSQLiteDatabase);
        ArrayList<DBLocalDevice> lds = dt.queryDevices(mode);

        for (DBLocalDevice ld : lds) {
            dt.updateDevice(ld);
        }

    }

    private static void migrateOblatixDevices (SQLiteDatabase paramSQLiteDatabase, int mode) {
        OblatixDeviceTable dt = new OblatixDeviceTable(paramSQLiteDatabase);
        ArrayList<DBEZVIZDevice> oblatixDevices = null;
        oblatixDevices = dt.queryDevices(mode);

        if(oblatixDevices != null) {
            for (DBEZVIZDevice device : oblatixDevices) {
                dt.updateDevice(device);
            }
        }
    }

    private static boolean createDeviceTable(SQLiteDatabase paramSQLiteDatabase) {
        try {
            // Errors are printed and reported as false. onCreate ignores the result, so a failed
            // create does not stop the others.
            paramSQLiteDatabase.execSQL("CREATE TABLE deviceinfo (nDeviceID INTEGER primary key autoincrement, chDeviceName text not null, chDeviceSerialNo text ,nDeviceType INTEGER, nRegMode INTEGER, chDeviceAddr text, nDevicePort INTEGER, chDeviceLoginName text, chDeviceLoginPwd text, nChannelNum INTEGER, nStartChan INTEGER, nIPChannelNum INTEGER, nStartIPChan INTEGER, nZeroChannelNum INTEGER, nStartZeroChannelNo INTEGER, chDDNSAddress text ,chDDNSMarker text not null, nDDNSPort INTEGER, nAlarmRcvFlag INTEGER, nMsgPushFlag INTEGER, nDomainID INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, nReserve3 INTEGER, chReserve1 text, chReserve2 text, chReserve3 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean createChannelTable(SQLiteDatabase paramSQLiteDatabase) {
        try {
            paramSQLiteDatabase.execSQL("CREATE TABLE channelinfo (nDeviceID INTEGER, nChannelNo INTEGER, chChannelName text, nChannelType INTEGER, nEnable INTEGER, nUpdateName INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text ,chReserve2 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean createFavoriteTable(SQLiteDatabase paramSQLiteDatabase) {
        try {
            paramSQLiteDatabase.execSQL("CREATE TABLE favoriteinfo (nFavoriteID INTEGER primary key autoincrement, chFavoriteName text, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean createFavoriteItemTable(SQLiteDatabase paramSQLiteDatabase) {
        try {
            paramSQLiteDatabase.execSQL("CREATE TABLE favoriteiteminfo (nFavoriteID INTEGER, nDeviceID INTEGER, nChannelType INTEGER, nChannelNo INTEGER, nStreamType INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean createSelectedChannelTable(SQLiteDatabase paramSQLiteDatabase) {
        try {
            paramSQLiteDatabase.execSQL("CREATE TABLE selectedchannel (nSelectedID INTEGER primary key autoincrement, nDeviceID INTEGER, nChannelType INTEGER, nChannelNo INTEGER, nReserve1 INTEGER, nReserve2 INTEGER, chReserve1 text, chReserve2 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean createShipinDeviceTable(SQLiteDatabase paramSQLiteDatabase) {
        try {
            paramSQLiteDatabase.execSQL("CREATE TABLE shipin7_deviceinfo (nDeviceID INTEGER primary key autoincrement, chAccount text not null, chDeviceName text , nDeviceType INTEGER, chDeviceSerialNo text, chDeviceLoginName text, chDeviceLoginPwd text, nReserve1 INTEGER, nReserve2 INTEGER, nReserve3 INTEGER, chReserve1 text, chReserve2 text, chReserve3 text );");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final String tag = "DatabaseHelper";
    /**
     * Evaluated when the class loads, so the application instance must already exist.
     */
    public static final String packageName = CustomApplication.getInstance().getPackageName();

}
