// Stand-in for RealPlayCallBack of the device network SDK (not served).
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int handle, int dataType, byte[] data, int size);
}
