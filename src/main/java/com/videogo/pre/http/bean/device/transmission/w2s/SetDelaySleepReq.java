/*
 * Request wrapping one nested InfoReq, which holds a channel and a type int.
 */
package com.videogo.pre.http.bean.device.transmission.w2s;

public class SetDelaySleepReq {

    public InfoReq infoReq;

    public static class InfoReq {
        public int channel;
        public int type;
    }
}
