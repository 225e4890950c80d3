/*
 * Maps device beans that carry an account, serial number and login credentials to rows of their
 * own device table. Updates find the row by serial number, and queries read all rows back. On
 * write, only the password is encrypted, with encryptAes. queryDevices picks how the password is
 * decoded from decrypMode, in the same way as LocalDeviceTable. Errors are printed and become
 * false or null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS.database.bean.DBEZVIZDevice;
import com.elvoro.iVMS.database.business.StringEncryptBusiness;

import java.util.ArrayList;

public final class OblatixDeviceTable {
    /**
     * Static and set once in the static block, so every instance shares it. Index 6 is the
     * password, and indices 7 to 12 are selected but never read.
     */
    private static final String[] columns;
    private SQLiteDatabase database;

    OblatixDeviceTable(SQLiteDatabase database) {
        this.database = null;
        this.database = database;
    }

    /**
     * Rewrites the row whose chDeviceSerialNo equals the bean's serial and never writes the id
     * column. nReserve1 to nReserve3 are reset to 0 and chReserve1 and chReserve2 to the empty
     * string. true is returned whenever the update runs, even if no row has that serial.
     */
    public final boolean updateDevice(DBEZVIZDevice ezDevice) {
        boolean result = false;
        ContentValues cv = new ContentValues();
        cv.put("chAccount", ezDevice.account);
        cv.put("chDeviceName", ezDevice.deviceName);
        cv.put("nDeviceType", Integer.valueOf(ezDevice.deviceType));
        cv.put("chDeviceSerialNo", ezDevice.deviceSerial);
        cv.put("chDeviceLoginName", ezDevice.userName);
        StringEncryptBusiness.getInstance();
        // Only the password is encrypted; the login name beside it is stored as given, whereas
        // LocalDeviceTable encrypts its login name as well.
        cv.put("chDeviceLoginPwd", StringEncryptBusiness.encryptAes(ezDevice.password));
        cv.put("nReserve1", Integer.valueOf(0));
        cv.put("nReserve2", Integer.valueOf(0));
        cv.put("nReserve3", Integer.valueOf(0));
        cv.put("chReserve1", "");
        cv.put("chReserve2", "");
        cv.put("chReserve2", "");
        int ret = -1;
        try {
            ret = this.database.update("shipin7_deviceinfo", cv, "chDeviceSerialNo=?", new String[]{ezDevice.deviceSerial});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret >= 0) {
            result = true;
        }
        return result;
    }

    static {
        String[] strArr = new String[13];
        strArr[0] = "nDeviceID";
        strArr[1] = "chAccount";
        strArr[2] = "chDeviceName";
        strArr[3] = "nDeviceType";
        strArr[4] = "chDeviceSerialNo";
        strArr[5] = "chDeviceLoginName";
        strArr[6] = "chDeviceLoginPwd";
        strArr[7] = "nReserve1";
        strArr[8] = "nReserve2";
        strArr[9] = "nReserve3";
        strArr[10] = "chReserve1";
        strArr[11] = "chReserve2";
        strArr[12] = "chReserve3";
        columns = strArr;
    }

    public final ArrayList<DBEZVIZDevice> queryDevices(int decrypMode) {
        ArrayList<DBEZVIZDevice> devices = null;
        Cursor c = null;
        try {
            c = this.database.query("shipin7_deviceinfo", columns, null, null, null, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (c == null) {
            return null;
        }
        // Here too the list is created only on a first row, so callers get null both for an empty
        // table and for a failed query.
        if (c.moveToFirst()) {
            devices = new ArrayList();
            do {
                Long lDeviceID = Long.valueOf(c.getLong(0));
                String strAccount = c.getString(1);
                String strDeviceName = c.getString(2);
                Integer nDeviceType = Integer.valueOf(c.getInt(3));
                String strDeviceSerialNo = c.getString(4);
                String strDeviceLoginName = c.getString(5);
                String strDeviceLoginPwd = c.getString(6);
                DBEZVIZDevice device = new DBEZVIZDevice();
                device.id = lDeviceID;
                device.account = strAccount;
                device.deviceName = strDeviceName;
                device.deviceType = nDeviceType.intValue();
                device.deviceSerial = strDeviceSerialNo;
                device.userName = strDeviceLoginName;
                // decrypMode selects how the stored password is decoded
                if (1 == decrypMode) {
                    // Mode 1 uses the instance method decrypt, mode 2 uses the static decryptAes,
                    // the counterpart of the encryptAes called in updateDevice, and any other
                    // value keeps the stored text.
                    device.password = StringEncryptBusiness.getInstance().decrypt(strDeviceLoginPwd);
                } else if (2 == decrypMode) {
                    StringEncryptBusiness.getInstance();
                    device.password = StringEncryptBusiness.decryptAes(strDeviceLoginPwd);
                } else {
                    device.password = strDeviceLoginPwd;
                }
                devices.add(device);
            } while (c.moveToNext());
        }
        c.close();
        return devices;
    }
}
