/*
 * Holds one favorites folder in memory: its database id, its name and an ordered list of
 * FavoriteItem entries that point either at local device channels or at cameras found by key.
 * Items are added without duplicates. They are read back as a copy that may drop hidden entries
 * depending on a preference, and they are turned into live DeviceState objects by looking them up
 * in the device and camera managers.
 */
package unnamed;

import com.elvoro.iVMS.database.bean.DBFavorite;
import com.elvoro.iVMS.entity.LocalDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 收藏夹组
 */
public class FavoriteGroup {

    /**
     * Stays -1 until the group is stored; setId copies any new value into every item's favoriteId.
     */
    public long id = -1; // 收藏夹id
    public String name = ""; // 收藏夹名字
    public ArrayList<FavoriteItem> items = new ArrayList<FavoriteItem>();

    /**
     * 构造
     */
    public FavoriteGroup(DBFavorite favorite) {
        setId(favorite.id);
        name = favorite.name;
    }

    /**
     * 构造
     */
    public FavoriteGroup(String name) {
        this.name = name;
        id = -1;
    }

    public final void setId(long id) {
        this.id = id;
        for (FavoriteItem item : items) {
            item.favoriteId = this.id;
        }
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    // 获取所有item的副本
    public final ArrayList<FavoriteItem> getItems() {
        // Shallow copy: removing from it leaves the group untouched, but the FavoriteItem objects
        // are shared, so editing one edits the group's item.
        ArrayList<FavoriteItem> items = (ArrayList<FavoriteItem>) this.items.clone();
        // 偏好关闭时过滤掉隐藏的item
        if (!TypedPreference.PREF_41.getValue()) {
            Iterator<FavoriteItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                FavoriteItem favoriteItem = iterator.next();
                if (favoriteItem.isHidden()) {
                    iterator.remove();
                }
            }
        }

        return items;
    }

    // 根据items获取设备对象的列表
    public final List<DeviceState> getResolvedItems() {
        List<DeviceState> result = new ArrayList<DeviceState>();
        // Walks the full list, hidden items included. Entries whose device or camera can no longer
        // be found are left out, so the result can be shorter than items.
        for (FavoriteItem item : items) {
            DeviceState state = null;
            if (item.itemType == 0) {
                LocalDevice device = LocalDeviceManager.getInstance().getDevice(item.deviceId);
                if (device != null) {
                    state = device.findChannel(item.channelNo, item.channelIndex);
                }
            } else if (item.itemType == 1) {
                state = CameraManager.getInstance().findCamera(item.key, item.channelIndex);
            }

            if (state != null) {
                result.add(state);
            }
        }

        return result;
    }

    // 添加item
    public final boolean addItem(FavoriteItem item) {
        // 不允许重复
        if (item == null) {
            return false;
        }
        for (FavoriteItem i : items) {
            if (item.isSameAs(i)) {
                return false;
            }
        }
        items.add(item);
        return true;
    }

    /**
     * Uses the same duplicate check as addItem, but places the item at position and shifts later
     * items right; position must lie within 0..size or ArrayList throws.
     */
    public final boolean insertItem(int position, FavoriteItem item) {
        if (item == null) {
            return false;
        }

        for (FavoriteItem i : items) {
            if (item.isSameAs(i)) {
                return false;
            }
        }
        items.add(position, item);
        return true;
    }
}
