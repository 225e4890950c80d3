// Stand-in for VoiceDataCallBack of the device network SDK (not served).
package com.hikvision.netsdk;

public interface VoiceDataCallBack {
    void fVoiceDataCallBack(int handle, byte[] data, int size, int type);
}
