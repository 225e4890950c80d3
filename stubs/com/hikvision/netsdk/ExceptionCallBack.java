// Stand-in for ExceptionCallBack of the device network SDK (not served).
package com.hikvision.netsdk;

public interface ExceptionCallBack {
    void fExceptionCallBack(int type, int userId, int handle);
}
