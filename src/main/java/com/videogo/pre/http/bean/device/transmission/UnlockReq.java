/*
 * Unlock request naming a source id, channel, user type and lock id.
 */
package com.videogo.pre.http.bean.device.transmission;

public class UnlockReq {

    public int srcId;
    public int channel;
    public int userType;
    public int lockId;
}
