/*
 * Maps favorite-item beans to rows of the favoriteiteminfo table and back, using a database handle
 * passed in by code in the same package. Inserts write each bean field into a named column.
 * Queries read those fields back by position in the columns array, so the array order and the
 * cursor indices must stay in step. Items are grouped by nFavoriteID and come back in ascending
 * nReserve1 order, the column that holds the bean's sortIndex. Failures are printed and turned
 * into false or null rather than thrown.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS.database.bean.DBFavoriteItem;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteItemTable {
    /**
     * The column order fixes the cursor indices used in queryFavoriteItems: index 5 is nReserve1
     * (sortIndex) and index 7 is chReserve1, while indices 6 and 8 are selected but never read.
     */
    private final String[] columns;
    private SQLiteDatabase database;

    FavoriteItemTable(SQLiteDatabase database) {
        this.columns = new String[]{"nFavoriteID", "nDeviceID", "nChannelType", "nChannelNo", "nStreamType", "nReserve1", "nReserve2", "chReserve1", "chReserve2"};
        this.database = null;
        this.database = database;
    }

    /**
     * Inserts items one by one, without a transaction, and ignores each insert's result, so true
     * only means the list was non-null. An empty list returns true with nothing written, and a
     * list of three where one insert fails still returns true with two rows stored.
     */
    public final boolean insertFavoriteItems(List<DBFavoriteItem> favoriteItems) {
        if (favoriteItems == null || favoriteItems.size() < 0) {
            return false;
        }
        for (DBFavoriteItem item : favoriteItems) {
            insertFavoriteItem(item);
        }
        return true;
    }

    /**
     * sortIndex goes to nReserve1 and reserveText1 to chReserve1, while nReserve2 and chReserve2
     * are always written as 0 and the empty string. insert returns -1 on failure, and the catch
     * also leaves ret at -1, so both cases give false.
     */
    private boolean insertFavoriteItem(DBFavoriteItem favoriteItem) {
        ContentValues cv = new ContentValues();
        cv.put("nFavoriteID", Long.valueOf(favoriteItem.favoriteId));
        cv.put("nDeviceID", Long.valueOf(favoriteItem.deviceId));
        cv.put("nChannelType", Integer.valueOf(favoriteItem.channelType));
        cv.put("nChannelNo", Integer.valueOf(favoriteItem.channelNo));
        cv.put("nStreamType", Integer.valueOf(favoriteItem.streamType));
        cv.put("nReserve1", Integer.valueOf(favoriteItem.sortIndex));
        cv.put("nReserve2", Integer.valueOf(0));
        cv.put("chReserve1", favoriteItem.reserveText1);
        cv.put("chReserve2", "");
        long ret = -1;
        try {
            ret = this.database.insert("favoriteiteminfo", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret > -1;
    }

    public final ArrayList<DBFavoriteItem> queryFavoriteItems(long nFavoriteID) {
        Cursor c = null;
        try {
            // Rows are filtered on the given favorite id and sorted by nReserve1, so items stored
            // with sortIndex 2, 0 and 1 come back in the order 0, 1, 2.
            c = this.database.query("favoriteiteminfo", this.columns, "nFavoriteID=" + String.valueOf(nFavoriteID), null, null, null, "nReserve1 asc");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // A failed query yields null, whereas a favorite with no items yields an empty list, so
        // callers can tell the two apart.
        if (c == null) {
            return null;
        }
        ArrayList<DBFavoriteItem> favoriteItems = new ArrayList();
        if (c.moveToFirst()) {
            do {
                DBFavoriteItem item = new DBFavoriteItem();
                item.favoriteId = c.getLong(0);
                item.deviceId = c.getLong(1);
                item.channelType = c.getInt(2);
                item.channelNo = c.getInt(3);
                item.streamType = c.getInt(4);
                item.sortIndex = c.getInt(5);
                item.reserveText1 = c.getString(7);
                favoriteItems.add(item);
            } while (c.moveToNext());
        }
        c.close();
        return favoriteItems;
    }

    /**
     * Removes every item of one favorite inside a transaction. true means the delete ran without
     * throwing, not that rows were removed, so an id with no items still gives true.
     */
    public final boolean deleteFavoriteItems(long mFavoriteID) {
        boolean result = false;
        this.database.beginTransaction();
        try {
            this.database.delete("favoriteiteminfo", "nFavoriteID=?", new String[]{String.valueOf(mFavoriteID)});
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
     * Matches on favorite id, the chReserve1 text and the channel number, so devId is compared
     * with the reserveText1 value that insertFavoriteItem stored, not with nDeviceID. As in
     * deleteFavoriteItems, zero matches still return true.
     */
    public final boolean deleteFavoriteItem(long favoriteId, String devId, int channel) {
        boolean result = false;
        this.database.beginTransaction();
        try {
            Integer rt = Integer.valueOf(this.database.delete("favoriteiteminfo", "nFavoriteID=? and chReserve1=? and nChannelNo=?", new String[]{String.valueOf(favoriteId), String.valueOf(devId), String.valueOf(channel)}));
            String tag = "favoriteiteminfo";
            StringBuilder sb = new StringBuilder();
            sb = sb.append("\u5220\u9664\u6536\u85cf\u5b50\u9879\u76ee\uff1a");
            // Logs under the table name as tag: a fixed text prefix followed by rt, the number of
            // rows deleted.
            AndroidpnLog.logDebug(tag, sb.append(rt).toString());
            this.database.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.database.endTransaction();
        }
        return result;
    }
}
