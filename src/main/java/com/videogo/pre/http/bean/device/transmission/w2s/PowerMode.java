/*
 * One power mode entry: channel and Channel are separate fields differing only in case, plus mode.
 */
package com.videogo.pre.http.bean.device.transmission.w2s;

public class PowerMode {

    public int channel;
    public int Channel;
    public int mode;
}
