package com.elvoro.iVMS.entity;

/**
 * A channel remembered for the next preview: a local device channel (type 0) or a cloud device
 * channel (type 1).
 */
public class MemoryChannel {

    public long id = -1;
    public int type;
    public long channelId = -1;
    public int channelNo;
    public int channelType;
    public int streamType;
    public String name = "";
    public String extra = "";
    public boolean isPreviewing;
    public int deviceType;
    public long deviceId = -1;
    public long deviceDbId = -1;
    public String deviceSerial = "";

    public MemoryChannel() {
    }

    /** A channel of a device added on the phone (type 0). */
    public boolean isLocal() {
        return type == 0;
    }

    /**
     * channelId is the local device's id (-1 for a cloud channel), name the cloud device's serial
     * ("" for a local one); id is the row id, set when the channel is stored.
     */
    public MemoryChannel(int type, long channelId, String name, int streamType, int channelNo, long id) {
        this.type = type;
        this.channelId = channelId;
        this.name = name;
        this.streamType = streamType;
        this.channelNo = channelNo;
        this.id = id;
    }
}
