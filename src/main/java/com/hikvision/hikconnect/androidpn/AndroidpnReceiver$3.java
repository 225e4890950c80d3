/*
 * Handles the auto-login that AndroidpnReceiver$1 starts after a session error. A null login
 * response means auto-login could not run, so it only logs and stops. Otherwise it requests the
 * caller info for the push's device serial again and passes the result to AndroidpnReceiver$3$1,
 * which opens the call screen. A failed login is only logged.
 */
package com.hikvision.hikconnect.androidpn;

import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.restful.exception.VideoGoNetSDKException;

import unnamed.IntercomRepository;
import unnamed.AndroidpnLog;

final class AndroidpnReceiver$3 extends AsyncListener<LoginRespV3, VideoGoNetSDKException> {
    final AndroidpnReceiver receiver;
    final AlarmLogInfoEx alarmLogInfoEx;

    AndroidpnReceiver$3(AndroidpnReceiver receiver, AlarmLogInfoEx alarmLogInfoEx) {
        this.receiver = receiver;
        this.alarmLogInfoEx = alarmLogInfoEx;
    }

    @Override
    public final void onResult(LoginRespV3 loginResp, From from) {
        if (loginResp == null) {
            AndroidpnLog.logDebug("AndroidpnReceiver", "session失效 用户名和密码不齐全，不满足自动登录 消息推送不做登录..");
            return;
        }
        AndroidpnLog.logDebug("AndroidpnReceiver", "session失效后 推送帐户自动登录成功");
        // 调用取callerinfo
        IntercomRepository.getCallerInfo(alarmLogInfoEx.deviceSerial)
                .asyncGet(new AndroidpnReceiver$3$1(this));
    }

    @Override
    public final void onError(VideoGoNetSDKException e) {
        AndroidpnLog.logDebug("AndroidpnReceiver", "session失效后 推送登录帐户自动登录失败");
    }

}
