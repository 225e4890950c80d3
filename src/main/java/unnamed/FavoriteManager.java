/*
 * Keeps every favorites group in memory, loaded from the local database when the singleton is
 * first created, and keeps that list in step with the database. Each change is written to the
 * database first, and the in-memory list changes only once that write succeeds. The groups list
 * doubles as the lock for most operations. Callers pass DeviceState objects, which toFavoriteItem
 * turns into FavoriteItem records, and the limits of 32 groups and 32 resolved items per group are
 * enforced by validateGroup and addItemsToGroup.
 */
package unnamed;

import android.text.TextUtils;

import com.elvoro.iVMS.database.bean.DBFavorite;
import com.elvoro.iVMS.database.bean.DBFavoriteItem;
import com.elvoro.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏夹管理器
 */
public final class FavoriteManager implements FavoriteService {

    private static FavoriteManager instance = null;
    /**
     * Monitor for the synchronized blocks below; getGroups hands out a copy of the list, but the
     * FavoriteGroup objects inside it are the live ones.
     */
    private final ArrayList<FavoriteGroup> groups = new ArrayList<FavoriteGroup>();

    /**
     * Lazily creates the single manager on first call; the synchronized method keeps two threads
     * from loading the database twice.
     */
    public static synchronized FavoriteService getInstance() {
        if (instance == null) {
            instance = new FavoriteManager();
        }
        return instance;
    }

    /**
     * 构造
     */
    private FavoriteManager() {
        loadGroups();
    }

    /**
     * 添加收藏组
     */
    @Override
    public final boolean addGroup(FavoriteGroup group) {
        synchronized (groups) {
            if (!validateGroup(group)) {
                return false;
            }
            // Only the items that getItems returns are written, so while the preference read there
            // is off, hidden items are not stored with the new group.
            ArrayList<DBFavoriteItem> dbItems = new ArrayList<DBFavoriteItem>();
            for (FavoriteItem item : group.getItems()) {
                dbItems.add(item.toDbItem());
            }
            LocalDataStore ds = LocalDatabase.getInstance();
            DBFavorite dbFavorite = new DBFavorite();
            dbFavorite.id = group.id;
            dbFavorite.name = group.name;
            // The group and its items are stored in one call that returns the new row id; a
            // negative value counts as failure and leaves the in-memory list unchanged.
            long id = ds.insertFavoriteWithItems(dbFavorite, dbItems);
            if (id < 0) {
                AppErrorManager.getInstance().setLastError(5001);
                return false;
            }
            // setId also rewrites favoriteId on every item, so the saved items point at the new
            // row.
            group.setId(id);
            for (FavoriteItem item : group.getItems()) {
                item.favoriteId = id;
            }
            groups.add(group);
            return true;
        }
    }

    /**
     * 移除收藏组
     */
    @Override
    public final boolean removeGroup(long favoriteId) {
        synchronized (groups) {
            // A negative id marks a group that was never stored, so it is rejected with error 5606
            // before the database is touched.
            if (favoriteId >= 0) {
                // The memory copy is dropped only after the database delete succeeds; true is
                // returned even if no loaded group had that id.
                if (LocalDatabase.getInstance().deleteFavorite(favoriteId)) {
                    Iterator<FavoriteGroup> iterator = groups.iterator();
                    while (iterator.hasNext()) {
                        FavoriteGroup group = iterator.next();
                        if (group.id == favoriteId) {
                            iterator.remove();
                            break;
                        }
                    }
                    return true;
                }
            } else {
                AppErrorManager.getInstance().setLastError(5606);
            }
        }
        return false;
    }

    @Override
    public final ArrayList<FavoriteGroup> getGroups() {
        synchronized (groups) {
            return (ArrayList<FavoriteGroup>) groups.clone();
        }
    }

    @Override
    public final boolean validateGroup(FavoriteGroup group) {
        // Checks run in this order, and the first failure sets its error code: null group, empty
        // name, 32 groups already present, then an exact, case-sensitive name match. This method
        // takes no lock itself; addGroup calls it while holding groups.
        if (group == null) {
            AppErrorManager.getInstance().setLastError(5606);
            return false;
        } else if (TextUtils.isEmpty(group.name)) {
            AppErrorManager.getInstance().setLastError(5116);
            return false;
        } else if (groups.size() >= 32) {
            AppErrorManager.getInstance().setLastError(5106);
            return false;
        } else if (isNameTaken(group.name)) {
            AppErrorManager.getInstance().setLastError(5107);
            return false;
        }
        return true;
    }

    /**
     * 获取收藏项
     */
    @Override
    public final FavoriteGroup getGroup(long favoriteId) {
        synchronized (groups) {
            for (FavoriteGroup item : groups) {
                if (item.id == favoriteId) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Called only from the constructor. It builds one FavoriteGroup per stored row and fills it
     * through addItem, so duplicate stored rows collapse into one item.
     */
    private void loadGroups() {
        groups.clear();
        ArrayList<DBFavorite> dbFavorites = LocalDatabase.getInstance().queryFavorites();
        if (dbFavorites == null) {
            return;
        }
        for (DBFavorite dbFavorite : dbFavorites) {
            FavoriteGroup group = new FavoriteGroup(dbFavorite);
            groups.add(group);
            for (DBFavoriteItem dbItem : LocalDatabase.getInstance()
                    .queryFavoriteItems(group.id)) {
                group.addItem(new FavoriteItem(dbItem));
            }
        }
    }

    private boolean isNameTaken(String name) {
        for (FavoriteGroup item : groups) {
            if (item.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean updateItems(List<FavoriteItem> items) {
        synchronized (groups) {
            // Expects a non-empty list whose items all carry the target group's favoriteId; only
            // the first item's id is used to find the group.
            ArrayList<DBFavoriteItem> dbItems = new ArrayList<DBFavoriteItem>();
            for (FavoriteItem item : items) {
                dbItems.add(item.toDbItem());
            }
            if (LocalDatabase.getInstance().insertFavoriteItems(dbItems)) {
                for (FavoriteGroup group : groups) {
                    if (group.id == items.get(0).favoriteId) {
                        for (FavoriteItem item : items) {
                            ArrayList<FavoriteItem> groupItems = group.getItems();
                            // 本地设备要插入在前方
                            if (item.itemType == 0 && groupItems.size() > 0) {
                                for (int i = 0; i < groupItems.size(); ++i) {
                                    if (groupItems.get(i).itemType != 0) {
                                        group.insertItem(i, item);
                                        break;
                                    } else if (i == groupItems.size() - 1) {
                                        group.addItem(item);
                                    }
                                }
                            } else {
                                // addItem and insertItem refuse duplicates without failing this
                                // call, so true still comes back after the database write.
                                group.addItem(item);
                            }
                        }
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * 移除收藏组的item
     */
    @Override
    public final boolean removeGroupItem(long favoriteId, String itemKey, int channelNo) {
        synchronized (groups) {
            if (TextUtils.isEmpty(itemKey)) {
                AppErrorManager.getInstance().setLastError(5606);
                return false;
            }
            if (!LocalDatabase.getInstance().deleteFavoriteItem(favoriteId, itemKey, channelNo)) {
                return false;
            }
            for (FavoriteGroup group : groups) {
                if (group.id == favoriteId) {
                    FavoriteItem target = null;
                    for (FavoriteItem item : group.items) {
                        // 本地设备
                        if (item.itemType == 0) {
                            // For local devices the key is compared with the device id as text,
                            // and for cameras with the stored key; in both cases channelNo is
                            // matched against channelIndex. Only the first match is removed.
                            if (String.valueOf(item.deviceId).equals(itemKey)
                                    && item.channelIndex == channelNo) {
                                target = item;
                                break;
                            }
                        } else if (item.itemType == 1) {
                            if (item.key.equals(itemKey) && item.channelIndex == channelNo) {
                                target = item;
                                break;
                            }
                        }
                    }
                    if (null != target) {
                        group.items.remove(target);
                    }

                    return true;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean renameGroup(long favoriteId, String name) {
        if (LocalDatabase.getInstance().renameFavorite(favoriteId, name)) {
            // Looks the group up through the singleton, outside any lock, and renames the
            // in-memory object only when that group is loaded.
            FavoriteGroup group = FavoriteManager.getInstance().getGroup(favoriteId);
            if (group != null) {
                group.name = name;
            }
            return true;
        }
        return false;
    }

    /**
     * 创建收藏组
     */
    @Override
    public final void createGroup(String name, List<DeviceState> resolvedItem) {
        // Items go through toFavoriteItem with id -1, and addGroup then assigns the real id. A
        // null from toFavoriteItem is dropped by addItem. addGroup's result is not returned, so a
        // rejection shows only in the last error it set.
        FavoriteGroup group = new FavoriteGroup(name);
        for (int i = 0; i < resolvedItem.size(); ++i) {
            group.addItem(toFavoriteItem(-1, (resolvedItem.get(i))));
        }
        FavoriteManager.getInstance().addGroup(group);
    }

    @Override
    public final int addItemsToGroup(long favoriteId, List<DeviceState> items) {
        // The group must exist. Each requested state is kept unless it is the same object as one
        // resolved from the group's stored items.
        FavoriteGroup group = getGroup(favoriteId);
        List<DeviceState> itemsNeedToAdd = new ArrayList<DeviceState>();
        for (int i = 0; i < items.size(); ++i) {
            DeviceState state = items.get(i);
            itemsNeedToAdd.add(state);

            for (int j = 0; j < group.getItems().size(); ++j) {
                FavoriteItem favoriteItem = group.getItems().get(j);
                DeviceState resolvedExistItem = null;
                if (favoriteItem.itemType == 1) {
                    resolvedExistItem = CameraManager.getInstance().findCamera(favoriteItem.key,
                            favoriteItem.channelIndex);
                } else {
                    LocalDevice device = LocalDeviceManager.getInstance().getDevice(
                            favoriteItem.deviceId);
                    if (device != null) {
                        resolvedExistItem = device.findChannel(favoriteItem.channelNo,
                                favoriteItem.channelIndex);
                    }
                }
                // Compares by reference, so this relies on the managers handing back the same
                // DeviceState instance for the same channel.
                if (resolvedExistItem == state) {
                    itemsNeedToAdd.remove(resolvedExistItem);
                    break;
                }
            }
        }

        // 检查是否已经添加收藏
        if (itemsNeedToAdd.size() == 0) {
            // Return codes: 2 when every requested item is already in the group, 1 when the total
            // would exceed 32, and 0 otherwise.
            return 2;
        }

        // 检查是否超过单个收藏夹可容纳的最大数值
        if (itemsNeedToAdd.size() + group.getResolvedItems().size() > 32) {
            return 1;
        }

        List<FavoriteItem> temp = new ArrayList<FavoriteItem>();
        for (int i = 0; i < itemsNeedToAdd.size(); ++i) {
            FavoriteItem favoriteItem = toFavoriteItem(favoriteId, itemsNeedToAdd.get(i));
            // States whose device or camera cannot be found become null and are skipped; 0 is
            // still returned even if none remain.
            if (favoriteItem != null) {
                temp.add(favoriteItem);
            }
        }
        if (!temp.isEmpty()) {
            updateItems(temp);
        }

        return 0;
    }

    /**
     * For type 0 the state's key (the local device id) must parse as a number or parseInt throws; it becomes deviceId
     * and key.
     */
    private static FavoriteItem toFavoriteItem(long favoriteId, DeviceState state) {
        // The state's stream type fills channelNo and its channel number fills channelIndex; type
        // 1 stores -1 as deviceId and is identified by key. Any other type, or a device that
        // cannot be found, gives null.
        if (state.getType() == 0) {
            if (LocalDeviceManager.getInstance().getDevice(Integer.parseInt(state.getKey())) != null) {
                return new FavoriteItem(favoriteId, state.getKey(), state.getType(),
                        Integer.parseInt(state.getKey()), state.getStreamType(),
                        state.getChannelNo());
            }
        } else if (state.getType() == 1) {
            if (DeviceManager2.getInstance().getDeviceBySerial(state.getKey()) != null) {
                return new FavoriteItem(favoriteId, state.getKey(), state.getType(), -1,
                        state.getStreamType(), state.getChannelNo());
            }
        }
        return null;
    }
}
