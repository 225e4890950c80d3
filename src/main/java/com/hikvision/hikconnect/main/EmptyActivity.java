/*
 * Opens the ring page for an intercom call from a notification without showing any UI of its own:
 * onCreate reads the device, channel, notification, alarm time and call id extras and then
 * finishes. The flag extra chooses the path: flag 2 opens "/liveplay/ring" directly with a
 * CallerInfo built here, while flag 1 with a device id fetches caller info asynchronously. If that
 * fetch fails with error 99997, it logs in automatically and retries once. These callbacks run
 * after finish(), using the fields set in onCreate.
 */
package com.hikvision.hikconnect.main;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oblatix.ezdatasource.AsyncListener;
import com.oblatix.ezdatasource.From;
import com.videogo.app.BaseActivity;
import com.videogo.eventbus.StopPreviewEvent;
import com.videogo.pre.http.bean.user.LoginRespV3;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

import unnamed.IntercomRepository;
import unnamed.LoginRepository;
import unnamed.AndroidpnLog;
import unnamed.UriRequest;
import unnamed.LiveViewAction;

public class EmptyActivity extends BaseActivity {
    /**
     * All these fields are filled from intent extras in onCreate and read by startIntercom,
     * possibly after the activity has finished.
     */
    private String alarmOccurTime;
    private int channelNo;
    String deviceId;
    private String callId;
    private String notificationId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested before super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.deviceId = getIntent().getStringExtra("com.videogo.EXTRA_DEVICE_ID");
        this.channelNo = getIntent().getIntExtra("com.videogo.EXTRA_CHANNEL_NO", 0);
        // A flag of 1 fetches caller info, 2 opens the ring page at once, and any other value,
        // including the default 0, only finishes.
        int flag = getIntent().getIntExtra("com.videogo.EXTRA_FLAG", 0);
        this.notificationId = getIntent().getStringExtra("NOTIFICATION_ID");
        this.alarmOccurTime = getIntent().getStringExtra("com.videogo.ALARM_OCCUR_TIME");
        this.callId = getIntent().getStringExtra("com.videogo.CALL_ID");

        if (flag != 1) {
            if (flag == 2) {
                AndroidpnLog.logDebug("EmptyActivity", "start video intercom");
                // Any running preview is told to stop before the ring page opens.
                EventBus.getDefault().post(new StopPreviewEvent());
                CallerInfo callerInfo = new CallerInfo();
                // The device type is fixed at 11, and on this path no alarm time is attached,
                // unlike in startIntercom.
                callerInfo.devType = 11;
                callerInfo.callId = this.callId;
                ARouter.getInstance().build("/liveplay/ring").withString("com.videogo.EXTRA_DEVICE_ID", this.deviceId).withString("NOTIFICATION_ID", this.notificationId).withInt("com.videogo.EXTRA_CHANNEL_NO", this.channelNo).withSerializable("com.videogo.EXTRA_CALLER_INFO", callerInfo).navigation();
            }
        } else if (!TextUtils.isEmpty(this.deviceId)) {
            IntercomRepository.getCallerInfo(this.deviceId).asyncGet(new AsyncListener() {
                @Override
                public final void onError(Throwable error) {
                    VideoGoNetSDKException e = (VideoGoNetSDKException) error;
                    super.onError(e);
                    AndroidpnLog.logDebug("EmptyActivity", "获取信息失败 错误码errorCode: " + e.getErrorCode());
                    // Only error code 99997 triggers automatic login; any other code is just
                    // logged.
                    if (e.getErrorCode() == 99997) {
                        LoginRepository.autoLogin().asyncRemote(new AsyncListener() {
                            @Override
                            public final void onError(Throwable error) {
                                ((VideoGoNetSDKException) error).printStackTrace();
                                AndroidpnLog.logDebug("EmptyActivity", "session失效后 推送登录帐户自动登录失败");
                            }

                            @Override
                            public final void onResult(Object result, From from) {
                                LoginRespV3 loginRespV3 = (LoginRespV3) result;
                                // A null result means the automatic login conditions were not met,
                                // so no retry follows.
                                if (loginRespV3 == null) {
                                    AndroidpnLog.logDebug("EmptyActivity", "不满足自动登录要求，不登录； 消息推送不做登录..");
                                    return;
                                }
                                AndroidpnLog.logDebug("EmptyActivity", "session失效后 推送登录帐户成功");
                                // The caller info fetch is retried only once; a second failure is
                                // only logged.
                                IntercomRepository.getCallerInfo(EmptyActivity.this.deviceId).asyncGet(new AsyncListener() {
                                    @Override
                                    public final void onError(Throwable error) {
                                        VideoGoNetSDKException e = (VideoGoNetSDKException) error;
                                        super.onError(e);
                                        AndroidpnLog.logDebug("EmptyActivity", "获取信息失败 错误码errorCode: " + e.getErrorCode());
                                    }

                                    @Override
                                    public final void onResult(Object result, From from) {
                                        CallerInfo callerInfo = (CallerInfo) result;
                                        EmptyActivity.this.startIntercom(callerInfo);
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public final void onResult(Object result, From from) {
                    CallerInfo callerInfo = (CallerInfo) result;
                    EmptyActivity.this.startIntercom(callerInfo);
                }
            });
        }
        // Runs on every path straight after the requests are started, so navigation happens later
        // from the callbacks.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, a pending LiveViewAction request, if there is one, is consumed with this
        // activity.
        UriRequest uri = UriRequest.find(LiveViewAction.class);
        if (uri != null) {
            uri.consume(this);
        }
    }

    public final void startIntercom(CallerInfo callerInfo) {
        AndroidpnLog.logDebug("EmptyActivity", "start video intercom");
        // The preview stop event goes out before the ring route is opened.
        EventBus.getDefault().post(new StopPreviewEvent());
        // The alarm time from the intent, possibly null, is attached to the caller info before it
        // is passed to the ring page.
        callerInfo.setAlarmOccurTime(this.alarmOccurTime);
        ARouter.getInstance().build("/liveplay/ring").withString("com.videogo.EXTRA_DEVICE_ID", this.deviceId).withString("NOTIFICATION_ID", this.notificationId).withInt("com.videogo.EXTRA_CHANNEL_NO", this.channelNo).withSerializable("com.videogo.EXTRA_CALLER_INFO", callerInfo).navigation();
    }
}
