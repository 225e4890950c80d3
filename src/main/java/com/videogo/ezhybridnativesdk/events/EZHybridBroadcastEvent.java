package com.videogo.ezhybridnativesdk.events;

import com.facebook.react.bridge.ReadableMap;

/**
 * A "broadcast" event for the JS side of the React screen of one biz.
 */
public class EZHybridBroadcastEvent {
    public String biz;
    public ReadableMap params;

    public EZHybridBroadcastEvent(String biz, ReadableMap params) {
        this.biz = biz;
        this.params = params;
    }
}
