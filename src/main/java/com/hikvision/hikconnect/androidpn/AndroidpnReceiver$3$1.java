/*
 * Handles the caller-info lookup that is repeated after auto-login: on a result it takes the alarm
 * log held by the enclosing login listener and opens the ring call screen through
 * AndroidpnReceiver.startVideoIntercom, and it defines no error handling of its own.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.Context;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

final class AndroidpnReceiver$3$1 extends AsyncListener<CallerInfo, VideoGoNetSDKException> {
    final AndroidpnReceiver$3 loginListener;

    AndroidpnReceiver$3$1(AndroidpnReceiver$3 loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public final void onResult(CallerInfo callerInfo, From from) {
        AlarmLogInfoEx alarmLogInfoEx = loginListener.alarmLogInfoEx;
        Context context = loginListener.receiver.context;
        AndroidpnReceiver.startVideoIntercom(callerInfo, alarmLogInfoEx);
    }
}
