/*
 * Reads every row of the legacy deviceinfo table into DBLocalDevice objects, so onUpgrade can
 * carry devices across a schema rebuild. Each row's registration mode decides whether its address
 * and port fill the direct-address fields or the DDNS fields. Returns null when the query fails,
 * and an empty list when the table has no rows.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.database.bean.DBLocalDevice;

import java.util.ArrayList;

public final class LocalDeviceReader {

    /**
     * The cursor indexes used below follow this order: 1 name, 2 serial, 3 registration mode, 4
     * address, 5 port, 6 login name, 7 password, 8 channel count and 12 chReserve1. The other
     * columns are fetched but never read.
     */
    private final String[] columns = {"nDeviceID", "chDeviceName",
            "chDeviceSerialNo", "nRegMode", "chDeviceAddr",
            "nDevicePort", "chDeviceLoginName",
            "chDeviceLoginPwd", "nChannelNum",
            "nDomainID", "nReserve1", "nReserve2",
            "chReserve1", "chReserve2"};

    LocalDeviceReader(SQLiteDatabase database) {
        this.database = database;
    }

    private SQLiteDatabase database = null;
    public final ArrayList<DBLocalDevice> readDevices() {
        Cursor cursor = null;
        try {
            // A SQLiteException, such as one for a missing deviceinfo table, yields null rather
            // than an empty list.
            cursor =  database.query("deviceinfo", columns, null, null, null, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
        ArrayList<DBLocalDevice> devices = null;
        if (cursor == null) {
            return null;
        }
        devices = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                DBLocalDevice device = new DBLocalDevice();
                String chDeviceName = cursor.getString(1);
                String chDeviceSn = cursor.getString(2);
                int nRegModel = cursor.getInt(3);
                String chDeviceAddr = cursor.getString(4);
                int nDevicePort = cursor.getInt(5);
                String devieLoginName = cursor.getString(6);
                String devicePsw = cursor.getString(7);
                int nChanCount = cursor.getInt(8);
                // chReserve1 is read as the DDNS server address.
                String sDdnsAddress = cursor.getString(12);
                device.setDeviceName(chDeviceName);
                device.setSerialNo(chDeviceSn);

                // Modes 0 and 1 both map to IP_DOMAIN. Any other value except 2 sets none of the
                // address fields and leaves regMode as the constructor set it.
                switch (nRegModel) {
                    case 0:
                    case 1: {
                        device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue();
                        device.address = chDeviceAddr;
                        device.port = nDevicePort;
                        break;
                    }
                    case 2: {
                        // Mode 2 becomes DDNS only when the stored server equals this fixed host,
                        // and IPSERVER otherwise. In both cases the device name doubles as the
                        // DDNS marker and the port as the DDNS port.
                        if ("www.hik-online.com".equals(sDdnsAddress)) {
                            device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS.getModeValue();
                        } else {
                            device.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.IPSERVER.getModeValue();
                        }
                        device.ddnsAddress = sDdnsAddress;
                        device.ddnsMarker = chDeviceName;
                        device.ddnsPort = nDevicePort;
                        break;
                    }
                }
                // Login name, password and channel count are copied whatever the registration
                // mode.
                device.setLoginName(devieLoginName);
                device.password = devicePsw;
                device.channelNum = nChanCount;
                devices.add(device);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return devices;
    }

}
