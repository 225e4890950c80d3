/*
 * Static helpers for push logging: each builds a push-related event, hands it to OblatixLog and
 * then writes a debug line tagged DcLogUtils.
 */
package com.videogo.log;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.util.Utils;

import unnamed.AndroidpnLog;
import unnamed.TypedPreference;

public class DcLogUtils {
    public static final String TAG = "DcLogUtils";

    /**
     * 用户注册推送时的相关信息
     */
    public static void logRegisterPushEvent2(String no, int result, int type, int retryTime) {
        // The event is built and logged first, so the debug line is written only after
        // OblatixLog.log returns.
        OblatixLog.log(new AppPushRegisterEvent(no, result, type, retryTime));
        AndroidpnLog.debug(TAG, "logRegisterPushEvent() called with: " + "客户端网络运营商 = [" + no + "], registerSuccess = [" + result
                + "], 客户端协议类型 = [" + type + "], retryTime = [" + retryTime + "]");
    }

    /**
     * 记录收到推送的事件
     */
    public static void logReceiverPushEvent(String mid, String taskId, int type) {
        // The taskId argument becomes the event's name field.
        OblatixLog.log(new AppPushReceiverEvent(mid, taskId, type));
        // The line shows only whether a token is stored: an empty stored token prints nothing, and
        // any other value prints *** instead of the token.
        AndroidpnLog.logDebug(TAG, "systemName : app_push_rec messageId : " + mid + " t : " + System.currentTimeMillis() + "token : "
                + ("".equals(TypedPreference.PUSH_TOKEN.getValue()) ? "" : "***"));
    }
}
