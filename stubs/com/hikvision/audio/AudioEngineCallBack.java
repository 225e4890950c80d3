// Stand-in for AudioEngineCallBack of the audio engine SDK (not served): the callbacks that the project implements.
package com.hikvision.audio;

public interface AudioEngineCallBack {
    interface PlayDataCallBack {
        void onPlayDataCallBack(byte[] data, int length);
    }

    interface RecordDataCallBack {
        void onRecordDataCallBack(byte[] data, int length);
    }

    interface CaptureDataCallBack {
        void onCaptureDataCallBack(byte[] data, int length);
    }

    interface ErrorInfoCallBack {
        void onErrorInfo(String info, String detail);
    }
}
