// Stand-in for ProgressNotifyCallBack of the cloud storage client SDK (not served).
package com.hik.ppvclient;

public interface ProgressNotifyCallBack {
    void onProgressNotifyCallBack(int finish, int duration, byte[] data);
}
