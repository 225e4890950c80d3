/*
 * Every getter returns an empty string except getUserPhone, which returns null.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/**
 * Default before init: no server, no session.
 */
public class PubParamsInterfaceDef implements PubParamsInterface {
    @Override
    public String getNetType() {
        return "";
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public String getHardCode() {
        return "";
    }

    @Override
    public String getSessionId() {
        return "";
    }

    @Override
    public String getClientType() {
        return "";
    }

    @Override
    public String getClientVersion() {
        return "";
    }

    @Override
    public String getUserPhone() {
        // The only null here; callers must test for null, not just for emptiness, before calling
        // string methods on it.
        return null;
    }
}
