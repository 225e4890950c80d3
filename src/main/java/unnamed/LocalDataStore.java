/*
 * Declares one contract for local storage of devices, their channels, remembered channels and
 * favorites, matching the operations of the table classes in this package. Query methods return
 * ArrayList, and the rest report success as a boolean or return a long id. openDatabase takes a
 * Context, and no other method takes a database argument.
 */
package unnamed;

import android.content.Context;

import com.elvoro.iVMS.database.bean.DBFavorite;
import com.elvoro.iVMS.database.bean.DBFavoriteItem;
import com.elvoro.iVMS.database.bean.DBLocalChannel;
import com.elvoro.iVMS.database.bean.DBLocalDevice;
import com.elvoro.iVMS.database.bean.DBMemoryChannel;

import java.util.ArrayList;
import java.util.List;

public interface LocalDataStore {
    public boolean openDatabase(Context context);

    public boolean insertLocalDevice(DBLocalDevice localDevice);

    public boolean deleteLocalDevice(long deviceId);

    public ArrayList<DBLocalDevice> queryLocalDevices();

    public boolean insertLocalChannel(DBLocalChannel localChannel);

    public ArrayList<DBLocalChannel> queryLocalChannels(long deviceId);

    public boolean updateLocalChannel(DBLocalChannel localChannel);

    public boolean clearMemoryChannels();

    public boolean deleteMemoryChannels(long deviceId);

    public boolean deleteMemoryChannelsByName(String deviceName);

    public ArrayList<DBMemoryChannel> queryMemoryChannels();

    public long insertMemoryChannel(DBMemoryChannel memoryChannel);

    public ArrayList<DBFavorite> queryFavorites();

    public ArrayList<DBFavoriteItem> queryFavoriteItems(long favoriteId);

    public boolean deleteFavorite(long favoriteId);

    public boolean renameFavorite(long favoriteId, String newName);

    public boolean insertFavoriteItems(List<DBFavoriteItem> favoriteItems);

    public boolean deleteFavoriteItem(long favoriteId, String devId, int channel);

    /**
     * The two combined inserts take a parent bean together with its child list and return a long,
     * the same type that LocalDeviceTable.insertDevice and FavoriteTable.insertFavorite use for
     * the new row id or -1.
     */
    public long insertLocalDeviceWithChannels(DBLocalDevice localDevice, ArrayList<DBLocalChannel> localChannels);

    public long insertFavoriteWithItems(DBFavorite favorite, ArrayList<DBFavoriteItem> favoriteItems);
}
