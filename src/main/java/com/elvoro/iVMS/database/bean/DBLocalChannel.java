/*
 * Plain fields of one stored channel row. The id and deviceId start at -1 until set, the channel
 * starts enabled, and most text columns start empty.
 */
package com.elvoro.iVMS.database.bean;

/**
 * A row of the local channel table.
 */
public class DBLocalChannel {

    public long id = -1;
    public long deviceId = -1;
    public String devSerial = "";
    public int channelType;
    public int channelNo;
    public int streamType;
    public String channelName = "";
    public boolean enable = true;
    public boolean marked;
    public boolean updateName;
    public String convertPara;
    public int reserve1;
    public String reserveText1 = "";
}
