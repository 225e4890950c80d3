/*
 * Plain fields of one stored selected-channel row. It carries several ids: selectedId, id,
 * deviceId and channelId all start at -1 until set, and its text columns start empty.
 */
package com.elvoro.iVMS.database.bean;

/**
 * A row of the selected (remembered) channel table.
 */
public class DBMemoryChannel {

    public long selectedId = -1;
    public long id = -1;
    public long deviceId = -1;
    public long channelId = -1;
    public int type;
    public int channelType;
    public int channelNo;
    public int streamType;
    public String name = "";
    public String extra = "";
    public int reserve1;
    public int reserve2;
    public String reserveText1 = "";
}
