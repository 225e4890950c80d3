// Stand-in for PlayerCallBack of the stream player SDK (not served): the callbacks that the project implements.
package org.MediaPlayer.PlayM4;

public interface PlayerCallBack {
    interface PlayerDisplayCB {
        void onDisplay(int port, byte[] buffer, int size, int width, int height, int stamp, int type, int reserved);
    }

    interface PlayerPlayEndCB {
        void onPlayEnd(int port);
    }

    interface PlayerFileRefCB {
        void onFileRefDone(int port);
    }

    interface PlayerEncryptTypeCB {
        void onEncrypt(int port, int encryptType, int length, int param);
    }

    interface PlayerPreRecordCB {
        void onPreRecord(int frameType, byte[] frameData, int frameSize);
    }
}
