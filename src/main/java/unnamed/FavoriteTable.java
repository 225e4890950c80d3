/*
 * Maps favorite beans to rows of favoriteinfo, which holds only an id and a name, while each
 * favorite's items live in favoriteiteminfo keyed by nFavoriteID. insertFavorite writes the
 * generated row id back into the bean, giving the id that item rows refer to. Errors are printed
 * and become -1, false or null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvoro.iVMS.database.bean.DBFavorite;

import java.util.ArrayList;

public final class FavoriteTable {

    private String[] columns = new String[]{"nFavoriteID", "chFavoriteName", "nReserve1", "nReserve2", "chReserve1", "chReserve2"};
    private SQLiteDatabase database = null;

    FavoriteTable(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * nFavoriteID is left out of the values so that the database assigns it. The returned id, or
     * -1 when insert fails, is also stored in favorite.id, but if insert throws, the bean keeps
     * its old id.
     */
    public final long insertFavorite(DBFavorite favorite) {
        ContentValues cv = new ContentValues();
        cv.put("chFavoriteName", favorite.name);
        cv.put("nReserve1", Integer.valueOf(0));
        cv.put("nReserve2", Integer.valueOf(0));
        cv.put("chReserve1", "");
        cv.put("chReserve2", "");
        long retId = -1;
        try {
            retId = this.database.insert("favoriteinfo", null, cv);
            favorite.id = retId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retId;
    }

    /**
     * Reads only id and name (indices 0 and 1), in whatever order the database returns them, since
     * no sort order is given. An empty table gives an empty list and a failed query gives null.
     */
    public final ArrayList<DBFavorite> queryFavorites() {
        Cursor c = null;
        try {
            c = this.database.query("favoriteinfo", this.columns, null, null, null, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (c == null) {
            return null;
        }
        ArrayList<DBFavorite> favorites = new ArrayList();
        if (c.moveToFirst()) {
            do {
                DBFavorite favorite = new DBFavorite();
                favorite.id = c.getLong(0);
                favorite.name = c.getString(1);
                favorites.add(favorite);
            } while (c.moveToNext());
        }
        c.close();
        return favorites;
    }

    /**
     * Success here requires at least one removed row, so deleting a missing id returns false. Item
     * rows of the favorite are left as they are.
     */
    public final boolean deleteFavorite(long nFavoriteID) {
        boolean result = false;
        int ret = -1;
        try {
            ret = this.database.delete("favoriteinfo", "nFavoriteID=" + nFavoriteID, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ret > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Returns the number of updated rows, so an existing id gives 1 and an unknown one gives 0, or
     * -1 if the update throws.
     */
    public final long renameFavorite(long favoriteId, String newName) {
        ContentValues cv = new ContentValues();
        cv.put("chFavoriteName", newName);
        long ret = -1;
        try {
            return this.database.update("favoriteinfo", cv, "nFavoriteID=?", new String[]{String.valueOf(favoriteId)});
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        }
    }
}
