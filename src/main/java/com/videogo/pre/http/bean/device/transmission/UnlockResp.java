/*
 * Unlock reply with only rc, the same shape as CallResp.
 */
package com.videogo.pre.http.bean.device.transmission;

public class UnlockResp {

    public int rc;
}
