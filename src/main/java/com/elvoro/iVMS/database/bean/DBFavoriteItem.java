package com.elvoro.iVMS.database.bean;

/**
 * A row of the favorite item table: one channel of a device in a favorite.
 */
public class DBFavoriteItem {

    public long favoriteId = -1;
    public long deviceId = -1;
    public int channelType;
    public int channelNo;
    public int streamType;
    public int sortIndex;
    public String reserveText1 = "";
}
