/*
 * Stores per-device channel rows in channelinfo, identified by device id, channel number and
 * channel type. Inserts and updates share toContentValues, so both write the same full set of
 * columns. queryChannelsByDevice reads the rows back by position in the columns array. The boolean
 * flags are kept as 0 or 1 integers, and errors are printed and become false or null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS.database.bean.DBLocalChannel;

import java.util.ArrayList;

public final class LocalChannelTable {
    /**
     * The order fixes the cursor indices: 4 and 5 are the enable and update-name flags, 6 is
     * nReserve1 and 8 is chReserve1, while 7 and 9 are read by no method here.
     */
    private final String[] columns;
    private SQLiteDatabase database;

    LocalChannelTable(SQLiteDatabase database) {
        this.columns = new String[]{"nDeviceID", "nChannelNo", "chChannelName", "nChannelType", "nEnable", "nUpdateName", "nReserve1", "nReserve2", "chReserve1", "chReserve2"};
        this.database = null;
        this.database = database;
    }

    /**
     * The row is written as given, with no check for an existing channel. insert returns -1 on
     * failure, which maps to false, and an exception also gives false.
     */
    public final boolean insertChannel(DBLocalChannel localChannel) {
        boolean retVal = false;
        try {
            long ret = this.database.insert("channelinfo", null, toContentValues(localChannel));
            if (-1 != ret) {
                retVal = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * The bean's device id, channel number and channel type select the row and are also written
     * back as new values. true is returned whenever the update runs, even when it matches no row
     * and returns 0.
     */
    public final boolean updateChannel(DBLocalChannel localChannel) {
        boolean result = false;
        ContentValues cv = toContentValues(localChannel);
        int ret = -1;
        try {
            ret = this.database.update("channelinfo", cv, "nDeviceID=" + localChannel.deviceId + " and nChannelNo=" + localChannel.channelNo + " and nChannelType=" + localChannel.channelType, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret >= 0) {
            result = true;
        }
        return result;
    }

    /**
     * Deletes all channels of one device in a single transaction. true means no exception
     * occurred, including when nothing matched.
     */
    public final boolean deleteChannelsByDevice(long nDeviceID) {
        boolean ret = false;
        this.database.beginTransaction();
        try {
            this.database.delete("channelinfo", "nDeviceID=?", new String[]{String.valueOf(nDeviceID)});
            this.database.setTransactionSuccessful();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
        return ret;
    }

    public final ArrayList<DBLocalChannel> queryChannelsByDevice(long nDeviceID) {
        ArrayList<DBLocalChannel> channels = null;
        Cursor c = null;
        try {
            c = this.database.query("channelinfo", this.columns, "nDeviceID=" + nDeviceID, null, null, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            // If the query throws, null is returned before the cursor is touched.
            return null;
        }
        // The list is created only once a first row exists, so a device with no channels gives
        // null, the same as a failed query.
        if (c.moveToFirst()) {
            channels = new ArrayList();
            do {
                long lDeviceID = c.getLong(0);
                int nChannelNo = c.getInt(1);
                String strChannelName = c.getString(2);
                int nChannelType = c.getInt(3);
                // Any nonzero stored value reads back as true, not only 1.
                boolean isEnable = c.getInt(4) != 0;
                boolean isUpdateName = c.getInt(5) != 0;
                int nReserve1 = c.getInt(6);
                String chReserve1 = c.getString(8);
                DBLocalChannel channel = new DBLocalChannel();
                channel.deviceId = lDeviceID;
                channel.channelNo = nChannelNo;
                channel.channelName = strChannelName;
                channel.channelType = nChannelType;
                channel.enable = isEnable;
                channel.updateName = isUpdateName;
                channel.reserve1 = nReserve1;
                channel.reserveText1 = chReserve1;
                channels.add(channel);
            } while (c.moveToNext());
        }
        c.close();
        return channels;
    }

    /**
     * Converts the two booleans to 1 or 0 and always sets nReserve2 and chReserve2 to 0 and the
     * empty string, so an update also resets those two columns.
     */
    private static ContentValues toContentValues(DBLocalChannel channel) {
        ContentValues cv = new ContentValues();
        cv.put("nDeviceID", Long.valueOf(channel.deviceId));
        cv.put("nChannelNo", Integer.valueOf(channel.channelNo));
        cv.put("chChannelName", channel.channelName);
        cv.put("nChannelType", Integer.valueOf(channel.channelType));
        if (channel.enable) {
            cv.put("nEnable", Integer.valueOf(1));
        } else {
            cv.put("nEnable", Integer.valueOf(0));
        }
        if (channel.updateName) {
            cv.put("nUpdateName", Integer.valueOf(1));
        } else {
            cv.put("nUpdateName", Integer.valueOf(0));
        }
        cv.put("nReserve1", Integer.valueOf(channel.reserve1));
        cv.put("nReserve2", Integer.valueOf(0));
        cv.put("chReserve1", channel.reserveText1);
        cv.put("chReserve2", "");
        return cv;
    }
}
