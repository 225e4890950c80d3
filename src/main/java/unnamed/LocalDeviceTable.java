/*
 * Maps local device beans to rows of deviceinfo. On every write, the address, login name,
 * password, DDNS address and DDNS marker pass through encryptAes. Inserts and updates share
 * toContentValues. queryDevices reads all rows back by position in the columns array, and
 * decrypMode picks how the five text fields are decoded; mode 2 applies decryptAes to the same
 * columns that toContentValues encrypts. The database generates the device id on insert and it is
 * written into the bean, then used as the key for update and delete.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS.database.bean.DBLocalDevice;
import com.elvoro.iVMS.database.business.StringEncryptBusiness;

import java.util.ArrayList;

public final class LocalDeviceTable {
    /**
     * The position in this array is the cursor index in queryDevices: 0 is the id, 5 the address,
     * 7 the login name, 8 the password, 15 the DDNS address and 16 the marker. Indices 23 and 26
     * are selected but never read.
     */
    private final String[] columns;
    private SQLiteDatabase database;

    LocalDeviceTable(SQLiteDatabase database) {
        this.columns = new String[]{"nDeviceID", "chDeviceName", "chDeviceSerialNo", "nDeviceType", "nRegMode", "chDeviceAddr", "nDevicePort", "chDeviceLoginName", "chDeviceLoginPwd", "nChannelNum", "nStartChan", "nIPChannelNum", "nStartIPChan", "nZeroChannelNum", "nStartZeroChannelNo", "chDDNSAddress", "chDDNSMarker", "nDDNSPort", "nAlarmRcvFlag", "nMsgPushFlag", "nDomainID", "nReserve1", "nReserve2", "nReserve3", "chReserve1", "chReserve2", "chReserve3"};
        this.database = null;
        this.database = database;
    }

    /**
     * nDeviceID is not among the values, so the database assigns it. The result, or -1 when insert
     * fails without throwing, is stored with setDeviceId. If insert throws, the bean keeps its id
     * and -1 is returned.
     */
    public final long insertDevice(DBLocalDevice localDevice) {
        ContentValues cv = toContentValues(localDevice);
        long nDeviceID = -1;
        try {
            nDeviceID = this.database.insert("deviceinfo", null, cv);
            localDevice.setDeviceId(nDeviceID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nDeviceID;
    }

    /**
     * Returns true whenever the delete runs, so an unknown id still gives true and only an
     * exception gives false. Only the deviceinfo row is removed.
     */
    public final boolean deleteDevice(long nDeviceID) {
        boolean result = false;
        int ret = -1;
        try {
            ret = this.database.delete("deviceinfo", "nDeviceID=" + nDeviceID, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret >= 0) {
            result = true;
        }
        return result;
    }

    /**
     * Rewrites every column of the row whose id is getDeviceId(). Because toContentValues encrypts
     * again, the bean's address and credentials are expected in decoded form, as mode 2 of
     * queryDevices returns them. Any stored nDomainID is overwritten with 0, and true is returned
     * even if no row matched.
     */
    public final boolean updateDevice(DBLocalDevice localDevice) {
        boolean result = false;
        ContentValues cv = toContentValues(localDevice);
        int ret = -1;
        try {
            ret = this.database.update("deviceinfo", cv, "nDeviceID=" + localDevice.getDeviceId(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret >= 0) {
            result = true;
        }
        return result;
    }

    /**
     * decrypMode 2 runs decryptAes on the five encrypted columns, 1 runs decrypt on the password
     * only, and any other value returns the stored text unchanged.
     */
    public final ArrayList<DBLocalDevice> queryDevices(int decrypMode) {
        Cursor c = null;
        ArrayList<DBLocalDevice> devices = null;
        try {
            // Reads every device, with no filter and no sort order.
            c = this.database.query("deviceinfo", this.columns, null, null, null, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // A failed query returns null before any row is read.
        if (c == null) {
            return null;
        }
        // As with the OBLATIX table, an empty table gives null and not an empty list.
        if (c.moveToFirst()) {
            devices = new ArrayList();
            do {
                DBLocalDevice localDevice = new DBLocalDevice();
                long nDeviceID = c.getLong(0);
                String chDeviceName = c.getString(1);
                String chDeviceSerialNo = c.getString(2);
                int nDeviceType = c.getInt(3);
                int nRegMode = c.getInt(4);
                String chDeviceAddr = c.getString(5);
                int nDevicePort = c.getInt(6);
                String chDeviceLoginName = c.getString(7);
                String chDeviceLoginPwd = c.getString(8);
                int nChannelNum = c.getInt(9);
                int nStartChan = c.getInt(10);
                int nIPChannelNum = c.getInt(11);
                int nStartIPChan = c.getInt(12);
                int nZeroChannelNum = c.getInt(13);
                int nStartZeroChannelNo = c.getInt(14);
                String chDDNSAddress = c.getString(15);
                String chDDNSMarker = c.getString(16);
                int nDDNSPort = c.getInt(17);
                int nAlarmRcvFlag = c.getInt(18);
                int nMsgPushFlag = c.getInt(19);
                int nDomainID = c.getInt(20);
                int nReserve1 = c.getInt(21);
                int nReserve2 = c.getInt(22);
                String chReserve1 = c.getString(24);
                String chReserve2 = c.getString(25);
                // The fields filled here and after the mode branch are copied the same way in
                // every decrypMode. Only the address, login name, password and the two DDNS fields
                // depend on the mode.
                localDevice.setDeviceId(nDeviceID);
                localDevice.setDeviceName(chDeviceName);
                localDevice.setSerialNo(chDeviceSerialNo);
                localDevice.deviceType = nDeviceType;
                localDevice.regMode = nRegMode;
                localDevice.port = nDevicePort;
                localDevice.reserveText1 = chReserve1;
                localDevice.reserve2 = nReserve2;
                // decrypMode selects how the stored address and credentials are decoded
                if (1 == decrypMode) {
                    // Mode 1 decodes only the password, using the instance method decrypt, and
                    // leaves the other four text fields as stored.
                    localDevice.password = StringEncryptBusiness.getInstance().decrypt(chDeviceLoginPwd);
                    localDevice.address = chDeviceAddr;
                    localDevice.setLoginName(chDeviceLoginName);
                    localDevice.ddnsMarker = chDDNSMarker;
                    localDevice.ddnsAddress = chDDNSAddress;
                } else if (decrypMode == 2) {
                    StringEncryptBusiness.getInstance();
                    localDevice.address = StringEncryptBusiness.decryptAes(chDeviceAddr);
                    StringEncryptBusiness.getInstance();
                    localDevice.setLoginName(StringEncryptBusiness.decryptAes(chDeviceLoginName));
                    StringEncryptBusiness.getInstance();
                    localDevice.password = StringEncryptBusiness.decryptAes(chDeviceLoginPwd);
                    StringEncryptBusiness.getInstance();
                    localDevice.ddnsMarker = StringEncryptBusiness.decryptAes(chDDNSMarker);
                    StringEncryptBusiness.getInstance();
                    localDevice.ddnsAddress = StringEncryptBusiness.decryptAes(chDDNSAddress);
                } else {
                    localDevice.address = chDeviceAddr;
                    localDevice.setLoginName(chDeviceLoginName);
                    localDevice.password = chDeviceLoginPwd;
                    localDevice.ddnsMarker = chDDNSMarker;
                    localDevice.ddnsAddress = chDDNSAddress;
                }
                localDevice.channelNum = nChannelNum;
                localDevice.startChannel = nStartChan;
                localDevice.ipChannelNum = nIPChannelNum;
                localDevice.startIpChannel = nStartIPChan;
                localDevice.zeroChannelNum = nZeroChannelNum;
                localDevice.startZeroChannelNo = nStartZeroChannelNo;
                localDevice.ddnsPort = nDDNSPort;
                localDevice.alarmReceiveFlag = nAlarmRcvFlag;
                localDevice.msgPushFlag = nMsgPushFlag;
                // domainId is read back, but toContentValues always writes 0 there, so rows
                // written by this class come back with domainId 0.
                localDevice.domainId = nDomainID;
                localDevice.reserve1 = nReserve1;
                localDevice.reserveText2 = chReserve2;
                devices.add(localDevice);
            } while (c.moveToNext());
        }
        c.close();
        return devices;
    }

    /**
     * Builds every column except nDeviceID, for use by both insert and update. The address, login
     * name, password, DDNS address and DDNS marker go through encryptAes, and nDomainID, nReserve3
     * and chReserve3 are fixed at 0, 0 and the empty string whatever the bean holds.
     */
    private static ContentValues toContentValues(DBLocalDevice localDevice) {
        ContentValues cv = new ContentValues();
        cv.put("chDeviceName", localDevice.getDeviceName());
        cv.put("chDeviceSerialNo", localDevice.getSerialNo());
        cv.put("nDeviceType", Integer.valueOf(localDevice.deviceType));
        cv.put("nRegMode", Integer.valueOf(localDevice.regMode));
        cv.put("nDevicePort", Integer.valueOf(localDevice.port));
        StringEncryptBusiness.getInstance();
        cv.put("chDeviceAddr", StringEncryptBusiness.encryptAes(localDevice.address));
        StringEncryptBusiness.getInstance();
        cv.put("chDeviceLoginName", StringEncryptBusiness.encryptAes(localDevice.getLoginName()));
        StringEncryptBusiness.getInstance();
        cv.put("chDeviceLoginPwd", StringEncryptBusiness.encryptAes(localDevice.password));
        cv.put("nChannelNum", Integer.valueOf(localDevice.channelNum));
        cv.put("nStartChan", Integer.valueOf(localDevice.startChannel));
        cv.put("nIPChannelNum", Integer.valueOf(localDevice.ipChannelNum));
        cv.put("nStartIPChan", Integer.valueOf(localDevice.startIpChannel));
        cv.put("nZeroChannelNum", Integer.valueOf(localDevice.zeroChannelNum));
        cv.put("nStartZeroChannelNo", Integer.valueOf(localDevice.startZeroChannelNo));
        StringEncryptBusiness.getInstance();
        cv.put("chDDNSAddress", StringEncryptBusiness.encryptAes(localDevice.ddnsAddress));
        StringEncryptBusiness.getInstance();
        cv.put("chDDNSMarker", StringEncryptBusiness.encryptAes(localDevice.ddnsMarker));
        cv.put("nDDNSPort", Integer.valueOf(localDevice.ddnsPort));
        cv.put("nAlarmRcvFlag", Integer.valueOf(localDevice.alarmReceiveFlag));
        cv.put("nMsgPushFlag", Integer.valueOf(localDevice.msgPushFlag));
        cv.put("nDomainID", Integer.valueOf(0));
        cv.put("nReserve1", Integer.valueOf(localDevice.reserve1));
        cv.put("nReserve2", Integer.valueOf(localDevice.reserve2));
        cv.put("nReserve3", Integer.valueOf(0));
        cv.put("chReserve1", localDevice.reserveText1);
        cv.put("chReserve2", localDevice.reserveText2);
        cv.put("chReserve3", "");
        return cv;
    }
}
