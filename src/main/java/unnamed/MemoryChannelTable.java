/*
 * Keeps remembered channel selections in selectedchannel, one row per stored device id, channel
 * type and number, each with a generated nSelectedID. Rows can be added one at a time, read back
 * all together, or removed by device id, by chReserve1 text, or all at once. The query reads by
 * position in the columns array. Errors are printed and become -1, false or null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS.database.bean.DBMemoryChannel;

import java.util.ArrayList;

public final class MemoryChannelTable {
    /**
     * Cursor indices follow this order: 0 is nSelectedID, 1 the device id, 4 and 5 the reserve
     * integers and 6 chReserve1, while index 7 is selected but not read.
     */
    private final String[] columns;
    private SQLiteDatabase database;

    MemoryChannelTable(SQLiteDatabase database) {
        this.columns = new String[]{"nSelectedID", "nDeviceID", "nChannelType", "nChannelNo", "nReserve1", "nReserve2", "chReserve1", "chReserve2"};
        this.database = null;
        this.database = database;
    }

    /**
     * nSelectedID is left to the database, and the returned row id, or -1 on failure, is also
     * stored in memoryChannel.selectedId. reserve1, reserve2 and reserveText1 come from the bean,
     * while chReserve2 is always empty.
     */
    public final long insertChannel(DBMemoryChannel memoryChannel) {
        ContentValues cv = new ContentValues();
        cv.put("nDeviceID", Long.valueOf(memoryChannel.deviceId));
        cv.put("nChannelType", Integer.valueOf(memoryChannel.channelType));
        cv.put("nChannelNo", Integer.valueOf(memoryChannel.channelNo));
        cv.put("nReserve1", Integer.valueOf(memoryChannel.reserve1));
        cv.put("nReserve2", Integer.valueOf(memoryChannel.reserve2));
        cv.put("chReserve1", memoryChannel.reserveText1);
        cv.put("chReserve2", "");
        long ret = -1;
        try {
            ret = this.database.insert("selectedchannel", null, cv);
            memoryChannel.selectedId = ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Removes all selections of one device in a transaction. true means no exception occurred,
     * including when nothing matched.
     */
    public final boolean deleteChannelsByDevice(long nDeviceID) {
        boolean result = false;
        this.database.beginTransaction();
        try {
            this.database.delete("selectedchannel", "nDeviceID=?", new String[]{String.valueOf(nDeviceID)});
            this.database.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
        return result;
    }

    /**
     * Matches on chReserve1, the column filled from reserveText1, with the given string as the
     * bound argument. LocalDataStore exposes this as deleteMemoryChannelsByName.
     */
    public final boolean deleteChannelsByReserve(String deviceName) {
        boolean result = false;
        this.database.beginTransaction();
        try {
            this.database.delete("selectedchannel", "chReserve1=?", new String[]{deviceName});
            this.database.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
        return result;
    }

    /**
     * Returns every row in database order. An empty table gives an empty list, unlike
     * LocalChannelTable, which returns null, and a failed query gives null.
     */
    public final ArrayList<DBMemoryChannel> queryChannels() {
        Cursor c = null;
        try {
            c = this.database.query("selectedchannel", this.columns, null, null, null, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (c == null) {
            return null;
        }
        ArrayList<DBMemoryChannel> channels = new ArrayList();
        if (c.moveToFirst()) {
            do {
                Long lSelectedID = Long.valueOf(c.getLong(0));
                Long lDeviceID = Long.valueOf(c.getLong(1));
                int nChannelType = c.getInt(2);
                int nChannelNo = c.getInt(3);
                int nReserve1 = c.getInt(4);
                int nReserve2 = c.getInt(5);
                String chReserve1 = c.getString(6);
                DBMemoryChannel channel = new DBMemoryChannel();
                channel.selectedId = lSelectedID.longValue();
                channel.deviceId = lDeviceID.longValue();
                channel.channelType = nChannelType;
                channel.channelNo = nChannelNo;
                channel.reserve1 = nReserve1;
                channel.reserve2 = nReserve2;
                channel.reserveText1 = chReserve1;
                channels.add(channel);
            } while (c.moveToNext());
        }
        c.close();
        return channels;
    }

    /**
     * delete returns the number of rows removed, so an empty table gives 0 and still true. Only an
     * exception gives false.
     */
    public final boolean deleteAllChannels() {
        int ret = -1;
        try {
            ret = this.database.delete("selectedchannel", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret >= 0;
    }
}
