// Stand-in for AudioEngine of the audio engine SDK (not served).
// It has no codec or sound device, so played data comes back unchanged through the play callback, and recording gives
// no data. 0 is success, as the callers read it.
package com.hikvision.audio;

public class AudioEngine {
    private static final int ERR_ORDER = 0x80000001;
    private static final int ERR_PARAMETER = 0x80000002;

    private final int mode;
    private boolean open;
    private boolean playing;
    private boolean recording;
    private AudioCodecParam param;
    private AudioEngineCallBack.PlayDataCallBack playCallBack;

    public AudioEngine(int mode) {
        this.mode = mode;
    }

    public synchronized int open() {
        if (open) return ERR_ORDER;
        open = true;
        return 0;
    }

    public synchronized int close() {
        if (!open) return ERR_ORDER;
        open = playing = recording = false;
        return 0;
    }

    public synchronized int setAudioParam(AudioCodecParam param, int type) {
        if (!open) return ERR_ORDER;
        if (param == null) return ERR_PARAMETER;
        this.param = param;
        return 0;
    }

    /** Types: 1 play data, 2 record data, 3 capture data, 4 error information. */
    public synchronized int setAudioCallBack(Object callBack, int type) {
        if (!open) return ERR_ORDER;
        if (type == 1) playCallBack = (AudioEngineCallBack.PlayDataCallBack) callBack;
        return 0;
    }

    public synchronized int startPlay() {
        if (!open || param == null) return ERR_ORDER;
        playing = true;
        return 0;
    }

    public synchronized int stopPlay() {
        if (!playing) return ERR_ORDER;
        playing = false;
        return 0;
    }

    public synchronized int startRecord() {
        if (!open) return ERR_ORDER;
        recording = true;
        return 0;
    }

    public synchronized int stopRecord() {
        if (!recording) return ERR_ORDER;
        recording = false;
        return 0;
    }

    public int inputData(byte[] data, int length) {
        AudioEngineCallBack.PlayDataCallBack callBack;
        synchronized (this) {
            if (!playing) return ERR_ORDER;
            if (data == null || length <= 0) return ERR_PARAMETER;
            callBack = playCallBack;
        }
        if (callBack != null) callBack.onPlayDataCallBack(data, length);
        return 0;
    }
}
