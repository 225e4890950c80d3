// Stand-in for PlaybackCallBack of the device network SDK (not served).
package com.hikvision.netsdk;

public interface PlaybackCallBack {
    void fPlayDataCallBack(int handle, int dataType, byte[] data, int size);
}
