/*
 * Wraps one zone's configuration and can deep-copy it.
 */
package com.videogo.pre.http.bean.isapi;

/**
 * 单个防区的参数配置
 */
public class ZoneItemConfigInfo {
    public ZoneConfigResp Zone;

    public ZoneItemConfigInfo copy() {
        ZoneItemConfigInfo result = new ZoneItemConfigInfo();
        // Zone must be non-null, or this throws NullPointerException.
        result.Zone = Zone.copy();
        return result;
    }
}
