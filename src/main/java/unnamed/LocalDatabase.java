/*
 * Single store for local devices, channels, favorites and memory channels, all on one SQLite
 * connection. openDatabase opens the file once through DatabaseHelper and builds six table objects
 * that share the writable database. Every other method delegates to one or two of those objects.
 * Multi-step writes stamp child rows with the id returned by the parent insert, so a device or
 * favorite is written before its channels or items.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elvoro.iVMS.database.bean.DBFavorite;
import com.elvoro.iVMS.database.bean.DBFavoriteItem;
import com.elvoro.iVMS.database.bean.DBLocalChannel;
import com.elvoro.iVMS.database.bean.DBLocalDevice;
import com.elvoro.iVMS.database.bean.DBMemoryChannel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 本地数据库操作
 public final class LocalDatabase implements LocalDataStore {
    /**
     * Held as the LocalDataStore interface and created lazily under the class lock in getInstance.
     */
    private static LocalDataStore mInstance;

    private Context context;
    /**
     * Set once the database is open; later openDatabase calls return true at once without
     * reopening the file.
     */
    private boolean mInitialized = false;
    private DatabaseHelper helper;
    /**
     * Each table field stays null until openDatabase runs, so it must be called before any other
     * method. Only deleteLocalDevice checks mInitialized and returns false instead.
     */
    private LocalDeviceTable deviceDao;
    private LocalChannelTable channelDao;
    private FavoriteTable favoriteDao;
    private FavoriteItemTable favoriteItemDao;
    private MemoryChannelTable memoryChannelDao;
    private OblatixDeviceTable oblatixDeviceDao;

    private LocalDatabase() {
    }

    public static synchronized LocalDataStore getInstance() {
        if (mInstance == null) {
            mInstance = new LocalDatabase();
        }
        return mInstance;
    }

    // 获取数据库
    @Override
    public final synchronized boolean openDatabase(Context paramContext) {
        if (this.mInitialized) {
            return true;
        }
        this.context = paramContext;
        this.helper = new DatabaseHelper(this.context);
        // getWritableDatabase runs DatabaseHelper's onCreate or onUpgrade when needed, so
        // migrations finish before the table objects are built.
        SQLiteDatabase sqLiteDatabase = this.helper.getWritableDatabase();
        this.mInitialized = true;
        this.deviceDao = new LocalDeviceTable(sqLiteDatabase);
        this.channelDao = new LocalChannelTable(sqLiteDatabase);
        this.favoriteDao = new FavoriteTable(sqLiteDatabase);
        this.favoriteItemDao = new FavoriteItemTable(sqLiteDatabase);
        this.memoryChannelDao = new MemoryChannelTable(sqLiteDatabase);
        this.oblatixDeviceDao = new OblatixDeviceTable(sqLiteDatabase);

        return true;
    }
    // 更新设备和设备通道表
    @Override
    public final synchronized long insertLocalDeviceWithChannels(DBLocalDevice mDBLocalDevice, ArrayList<DBLocalChannel> mLocalChannels) {
        if (mDBLocalDevice == null) {
            return -1L;
        } else {
            // insertDevice returns the new row id, or -1 on failure; on -1 no channels are
            // written.
            long l = this.deviceDao.insertDevice(mDBLocalDevice);
            if (-1L == l) {
                return -1L;
            } else {
                // Every channel is stamped with the new id first; for example, id 7 makes every
                // channel in the list carry deviceId 7.
                Iterator iterator = mLocalChannels.iterator();

                while (iterator.hasNext()) {
                    ((DBLocalChannel) iterator.next()).deviceId = l;
                }

                // 逐个插入通道，遇到失败即停止
                Iterator<DBLocalChannel> channelIterator = mLocalChannels.iterator();
                // Stops at the first channel insert that fails. Channels already written stay in
                // place, and the device id is still returned.
                while (channelIterator.hasNext() && this.channelDao.insertChannel(channelIterator.next())) {
                }
                return l;
            }
        }
    }

    // 添加本地设备
    @Override
    public final synchronized boolean insertLocalDevice(DBLocalDevice paramLocalDevice) {
        if (paramLocalDevice == null) {
            return false;
        }
        // Delegates to updateDevice rather than insertDevice and returns its result.
        return this.deviceDao.updateDevice(paramLocalDevice);
    }

    // 查询本地设备
    @Override
    public final synchronized ArrayList<DBLocalDevice> queryLocalDevices() {
        // Passes mode 2 to queryDevices.
        return this.deviceDao.queryDevices(2);
    }

    // 删除本地设备
    @Override
    public final synchronized boolean deleteLocalDevice(long deviceID) {
        if (!this.mInitialized) {
            return false;
        }
        // Channels are removed only after the device row is deleted; if deleting the device fails,
        // nothing else is touched.
        if (!this.deviceDao.deleteDevice(deviceID)) {
            return false;
        }
        boolean bckRet = this.channelDao.deleteChannelsByDevice(deviceID);
        // A failed channel deletion is tried once more. The second result is ignored, and true is
        // returned either way.
        if (!bckRet) {
            this.channelDao.deleteChannelsByDevice(deviceID);
        }
        return true;
    }

    // 添加本地设备通道
    @Override
    public final synchronized boolean insertLocalChannel(DBLocalChannel channel) {
        // A channel whose deviceId is negative is refused without touching the table.
        if ((channel == null) || (channel.deviceId < 0L)) {
            return false;
        }

        return this.channelDao.insertChannel(channel);

    }

    // 更新本地设备通道信息
    @Override
    public final synchronized boolean updateLocalChannel(DBLocalChannel channel) {
        if (channel == null) {
            return false;
        }
        return this.channelDao.updateChannel(channel);

    }

    // 查询所有的本地通道
    @Override
    public final synchronized ArrayList<DBLocalChannel> queryLocalChannels(long deviceId) {
        return this.channelDao.queryChannelsByDevice(deviceId);
    }

    // 添加收藏
    @Override
    public final synchronized long insertFavoriteWithItems(DBFavorite favorite, ArrayList<DBFavoriteItem> favoriteItems) {
        // An empty list returns -1 before anything is written, so this method never inserts a
        // favorite without items.
        if (favoriteItems.size() <= 0) {
            return -1L;
        }
        long favoriteId = this.favoriteDao.insertFavorite(favorite);
        if (-1L == favoriteId) {
            return -1L;
        }
        for (DBFavoriteItem item : favoriteItems) {
            // Each item is stamped with the new favorite id before the batch insert. The batch
            // insert's result is ignored, and the id is returned either way.
            item.favoriteId = favoriteId;
        }
        this.favoriteItemDao.insertFavoriteItems(favoriteItems);
        return favoriteId;
    }

    // 查询所有收藏
    @Override
    public final synchronized ArrayList<DBFavorite> queryFavorites() {
        return this.favoriteDao.queryFavorites();
    }

    // 删除指定收藏
    @Override
    public final synchronized boolean deleteFavorite(long favoriteId) {
        // The favorite row is deleted before its items. If item deletion then reports false, the
        // method returns false even though the favorite row is already gone.
        if (!this.favoriteDao.deleteFavorite(favoriteId)) return false;

        if (!this.favoriteItemDao.deleteFavoriteItems(favoriteId)) return false;

        return true;
    }

    // 查询指定收藏
    @Override
    public final synchronized ArrayList<DBFavoriteItem> queryFavoriteItems(long paramLong) {
        return this.favoriteItemDao.queryFavoriteItems(paramLong);
    }

    // 删除指定内存通道
    @Override
    public final synchronized boolean deleteMemoryChannels(long paramLong) {
        return this.memoryChannelDao.deleteChannelsByDevice(paramLong);
    }

    // 删除内存通道
    @Override
    public final boolean deleteMemoryChannelsByName(String paramString) {
        return this.memoryChannelDao.deleteChannelsByReserve(paramString);
    }

    // 插入内存通道
    @Override
    public final synchronized long insertMemoryChannel(DBMemoryChannel paramMemoryChannel) {
        return this.memoryChannelDao.insertChannel(paramMemoryChannel);
    }

    // 删除所有内存通道
    @Override
    public final synchronized boolean clearMemoryChannels() {
        return this.memoryChannelDao.deleteAllChannels();
    }

    // 查询所有的内存通道
    @Override
    public final synchronized ArrayList<DBMemoryChannel> queryMemoryChannels() {
        return this.memoryChannelDao.queryChannels();
    }

    @Override
    public final boolean insertFavoriteItems(final List<DBFavoriteItem> list) {
        return this.favoriteItemDao.insertFavoriteItems(list);
    }

    @Override
    public final boolean deleteFavoriteItem(final long favoriteInfoId, final String deviceName, final int channelNo) {
        return this.favoriteItemDao.deleteFavoriteItem(favoriteInfoId, deviceName, channelNo);
    }

    @Override
    public final boolean renameFavorite(final long favoriteId, final String favoriteName) {
        // renameFavorite returns a count, and any count above zero is reported as success.
        return this.favoriteDao.renameFavorite(favoriteId, favoriteName) > 0L;
    }


}
