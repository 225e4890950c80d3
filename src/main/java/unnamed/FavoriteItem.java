/*
 * Describes one favorite entry: type 0 points at a local device channel by deviceId, channelNo and
 * channelIndex, and type 1 points at a camera by key and channelIndex. It converts to and from the
 * database bean, and it decides equality and visibility from the fields that matter for its type.
 */
package unnamed;

import com.elvoro.iVMS.database.bean.DBFavoriteItem;

public final class FavoriteItem {
    public long favoriteId = -1; // 收藏夹ID
    public long deviceId = 0; // 设备ID
    public int channelNo = 0; // 设备序号
    public int channelIndex = 0; // 通道序号
    /**
     * Kept only to round-trip the bean's streamType value; nothing else here reads it.
     */
    private int flags = 0;
    public int itemType = -1; // 类型
    public String key = null;

    public FavoriteItem(long favoriteId, String key, int type, long deviceId, int channelNo,
            int channelIndex) {
        this.favoriteId = favoriteId;
        this.key = key;
        itemType = type;
        this.deviceId = deviceId;
        this.channelNo = channelNo;
        this.channelIndex = channelIndex;
    }

    /**
     * 构造
     */
    public FavoriteItem(DBFavoriteItem item) {
        // Fields are stored in differently named bean columns: channelIndex in channelNo,
        // channelNo in channelType, itemType in sortIndex, key in reserveText1, flags in
        // streamType. toDbItem applies the same mapping in reverse, so a round trip keeps every
        // field.
        channelIndex = item.channelNo;
        channelNo = item.channelType;
        deviceId = item.deviceId;
        key = item.reserveText1;
        itemType = item.sortIndex;
        favoriteId = item.favoriteId;
        flags = item.streamType;
    }

    /**
     * 是否和item相同
     */
    public final boolean isSameAs(FavoriteItem item) {
        // The argument's type picks which fields are compared; for any other type this returns
        // false, so two items of another type never match.
        if (item.itemType == 0) {
            if ((item.itemType == itemType) && (item.deviceId == deviceId)
                    && (item.channelNo == channelNo) && (item.channelIndex == channelIndex)) {
                return true;
            }
        } else if (1 == item.itemType) {
            if ((item.itemType == itemType) && (item.key.equals(key))
                    && (item.channelIndex == channelIndex)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 转换为dbitem
     */
    public final DBFavoriteItem toDbItem() {
        DBFavoriteItem dbFavoriteItem = new DBFavoriteItem();
        dbFavoriteItem.channelNo = channelIndex;
        dbFavoriteItem.channelType = channelNo;
        dbFavoriteItem.deviceId = deviceId;
        dbFavoriteItem.reserveText1 = key;
        dbFavoriteItem.sortIndex = itemType;
        dbFavoriteItem.favoriteId = favoriteId;
        dbFavoriteItem.streamType = flags;
        return dbFavoriteItem;
    }

    /**
     * 是否隐藏
     */
    public final boolean isHidden() {
        // Type 0 is hidden when channelNo is 3; every other type is hidden when channelIndex is 0.
        boolean isHidden = false;
        if (itemType == 0) {
            if (channelNo == 3) {
                isHidden = true;
            }
        } else {
            if (channelIndex == 0) {
                isHidden = true;
            }
        }
        return isHidden;
    }
}
