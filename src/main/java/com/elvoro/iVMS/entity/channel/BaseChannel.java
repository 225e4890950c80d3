/*
 * Holds the identity and state fields that channel subclasses share: database id, device serial,
 * channel number and type, stream type, selection flags and time ranges, mostly as public fields
 * that callers read and write directly. A synchronized reference count decides whether the channel
 * is marked as in use.
 */
package com.elvoro.iVMS.entity.channel;

import java.util.Calendar;
import java.util.LinkedList;

import unnamed.CalendarRange;

public abstract class BaseChannel {

    private int refCount = 0;

    /**
     * Stays -1 unless the four-argument constructor or a caller sets it.
     */
    public long id = -1;

    public String channelName = null;

    public String devSerial = "";

    public int channelNo = -1;
    public int channelType = 0;
    /**
     * Defaults to 1; LocalChannel.toCameraInfo maps 0 to video level 2 and any other value to
     * level 1.
     */
    public int streamType = 1;
    public int channelState = 0xff;

    public boolean selected = false;

    public final LinkedList<CalendarRange> calendarRanges = new LinkedList<CalendarRange>();

    public final Calendar startTime = Calendar.getInstance();

    public final Calendar stopTime = Calendar.getInstance();

    public boolean checked = false;

    public boolean valid = true;

    private boolean inUse = false;

    public long updateTime = 0;

    private boolean pending = false;

    private boolean available = true;

    public BaseChannel() {
    }

    public BaseChannel(long id, String devSerial, int type, int number) {
        this.id = id;
        this.devSerial = devSerial;
        this.channelType = type;
        this.channelNo = number;
    }

    public final long getId() {
        return this.id;
    }

    public final int getChannelNo() {
        return this.channelNo;
    }

    public final int getChannelType() {
        return this.channelType;
    }

    /** Drops one reference; the channel counts as in use while references remain. */
    public final synchronized void release() {
        // Decrement first, then clamp, so extra releases cannot drive the count negative: a count
        // of 0 released twice stays 0 and inUse becomes false.
        this.refCount--;
        if (this.refCount < 0) {
            this.refCount = 0;
        }
        if (this.refCount > 0) {
            this.inUse = true;
        } else {
            this.inUse = false;
        }
    }

    public final void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public final int getStreamType() {
        return this.streamType;
    }
}
