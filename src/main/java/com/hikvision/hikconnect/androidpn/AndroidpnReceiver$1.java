/*
 * Handles the result of the caller-info lookup that AndroidpnReceiver starts for an incoming call
 * push. A result opens the ring call screen through startVideoIntercom with the captured alarm
 * log. Error code 99997 starts an auto-login, and its listener, AndroidpnReceiver$3, repeats the
 * lookup with the same alarm log.
 */
package com.hikvision.hikconnect.androidpn;

import android.content.Context;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.AndroidpnLog;
import unnamed.LoginRepository;

final class AndroidpnReceiver$1 extends AsyncListener<CallerInfo, VideoGoNetSDKException> {
    final AndroidpnReceiver receiver;
    final AlarmLogInfoEx alarmLogInfoEx;
    final Context context;

    AndroidpnReceiver$1(AndroidpnReceiver receiver, AlarmLogInfoEx alarmLogInfoEx, Context context) {
        this.receiver = receiver;
        this.alarmLogInfoEx = alarmLogInfoEx;
        this.context = context;
    }

    @Override
    public final void onResult(CallerInfo callerInfo, From from) {
        AndroidpnReceiver.startVideoIntercom(callerInfo, alarmLogInfoEx);
    }

    @Override
    public final void onError(VideoGoNetSDKException e) {
        // The base handler runs before the code is logged, and codes other than 99997 end here.
        super.onError(e);
        AndroidpnLog.logDebug("AndroidpnReceiver", "获取信息失败 错误码errorCode: " + e.getErrorCode());
        if (e.getErrorCode() == 99997) {
            // Session expired: log in again, then fetch the caller info once more
            LoginRepository.autoLogin().asyncRemote(new AndroidpnReceiver$3(receiver, alarmLogInfoEx));
        }
    }

}
