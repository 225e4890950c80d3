package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

/**
 * The public request parameters (server, session, client) that bundle checks send.
 */
public interface PubParamsInterface {
    String getNetType();

    String getHost();

    String getHardCode();

    String getSessionId();

    String getClientType();

    String getClientVersion();

    String getUserPhone();
}
