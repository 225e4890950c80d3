/*
 * Declares both sides of the alarm host settings screen. The presenter loads and sets the
 * voice-prompt state by device serial, and the view shows loading progress, results and failures.
 */
package com.hikvision.hikconnect.pre.alarmhost.activity;

import com.videogo.app.BaseContract;
import com.videogo.pre.http.bean.device.transmission.alarmhost.GetVoiceStateResp;

public class AlarmHostSettingActivityContract {

    interface Presenter extends BaseContract.Presenter {
        void loadVoiceState(String deviceSerial);

        void setVoiceState(String deviceSerial, int soundStatus);
    }

    interface SettingView extends BaseContract.BaseView {
        void showVoiceState(GetVoiceStateResp getVoiceStateResp);

        void showLoadState(int loadState);

        void showLoadFailed();
    }
}
