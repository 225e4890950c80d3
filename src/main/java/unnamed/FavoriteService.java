/*
 * Declares the favorites operations that FavoriteManager implements: creating, renaming and
 * removing groups, adding or removing their items, and reading groups back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public interface FavoriteService {

    /**
     * 移除收藏组的item
     */
    public abstract boolean removeGroupItem(long favoriteId, String path, int channelNo);

    /**
     * 重命名收藏夹
     */
    public abstract boolean renameGroup(long favoriteId, String name);

    /**
     * Builds a group under the new name from the given states and stores it; no result is
     * returned.
     */
    public abstract void createGroup(String newFavoriteName,
            List<DeviceState> resolvedItem);

    /**
     * 添加设备或者通道到收藏组
     */
    public abstract int addItemsToGroup(long id, List<DeviceState> items);

    public abstract boolean addGroup(FavoriteGroup group);

    public abstract boolean removeGroup(long favoriteId);

    public abstract ArrayList<FavoriteGroup> getGroups();

    public abstract boolean validateGroup(FavoriteGroup group);

    public abstract FavoriteGroup getGroup(long favoriteId);

    public abstract boolean updateItems(List<FavoriteItem> items);

}
