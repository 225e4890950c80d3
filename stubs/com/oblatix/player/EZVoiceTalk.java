// Stand-in for EZVoiceTalk of the stream player SDK (not served, native): a two-way talk with a device. It keeps
// whether the talk runs, whether the microphone is open and whether the talk button is held; no audio is sent here.
package com.oblatix.player;

import android.media.AudioManager;

import com.oblatix.stream.EZStatistics;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.InitParam;

public class EZVoiceTalk {

    public interface OnVoiceTalkListener {
        void onNeedToken(EZVoiceTalk player);

        boolean onError(EZVoiceTalk player, int detailErrorCode);
    }

    private final EZStreamClientManager manager;
    private final InitParam param;
    private OnVoiceTalkListener listener;
    private boolean talking;
    private boolean fullDuplex;
    private boolean microphoneOpen;
    private boolean buttonPressed;
    private long startTime;
    private long stopTime;

    public EZVoiceTalk(EZStreamClientManager manager, InitParam param) {
        this.manager = manager;
        this.param = param;
    }

    public void setOnVoiceTalkListener(OnVoiceTalkListener listener) {
        this.listener = listener;
    }

    /**
     * 0 when the talk starts; -1 without a data source or while one already runs.
     */
    public int startVoiceTalk(AudioManager audioManager, boolean fullDuplex, Object extra) {
        if (param == null || talking) return -1;
        talking = true;
        this.fullDuplex = fullDuplex;
        microphoneOpen = fullDuplex;
        startTime = System.currentTimeMillis();
        return 0;
    }

    public int stopVoiceTalk() {
        if (talking) {
            talking = false;
            microphoneOpen = false;
            stopTime = System.currentTimeMillis();
        }
        return 0;
    }

    public void openVoiceTalkMicrophone() {
        if (talking) microphoneOpen = true;
    }

    public void closeVoiceTalkMicrophone() {
        microphoneOpen = false;
    }

    public void updateVoiceTalkButtonPressStatus(boolean pressed) {
        buttonPressed = pressed;
    }

    public EZStatistics getStatistics() {
        if (param == null || startTime == 0) return null;
        return new EZStatistics(param.szDevSerial, param.iChannelNumber, startTime, stopTime, 0L);
    }

    public void release() {
        stopVoiceTalk();
        listener = null;
    }
}
