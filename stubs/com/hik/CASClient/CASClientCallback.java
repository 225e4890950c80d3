// Stand-in for CASClientCallback of the cloud access client SDK (not served): the callbacks that the project implements.
package com.hik.CASClient;

public interface CASClientCallback {
    void onMessageCallBack(int session, int messageType, int value, int errorCode, int result, int channelIndex);

    void onDataCallBack(int session, int unused, int type, byte[] data, int length);

    void onP2PStatus(int session, int status);
}
