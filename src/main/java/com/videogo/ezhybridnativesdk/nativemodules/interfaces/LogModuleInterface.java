/*
 * Log hooks: an action code, a JSON event, and a typed JSON line.
 */
package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

public interface LogModuleInterface {
    void dclogAction(int action);

    void dclogJSON(String json);

    void xlogAction(int type, String json);
}
