/*
 * Handles push broadcasts: each intent is parsed into an AlarmLogInfoEx and reported to
 * DcLogUtils, then dropped if it is a consumed hang-up interception, if there is neither a login
 * nor a session id, if the push switch is off, if it is a duplicate or if a login screen is on
 * top. In the foreground it dispatches alarms and opens NotifierActivity, starts video intercom
 * calls, posts call-ended events or refreshes the share count. In the background it picks a target
 * activity and posts a notification whose PendingIntent opens it. The context field is set during
 * receive and read by later steps and by the async listeners. When boot push is on, a
 * boot-completed broadcast starts RebootService instead.
 */
package com.hikvision.hikconnect.androidpn;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.devicemgt.netupdate.NetUpdateActivity;
import com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayActivity;
import com.hikvision.hikconnect.login.FingerprintLoginActivity;
import com.hikvision.hikconnect.login.LoadingActivity;
import com.hikvision.hikconnect.main.EmptyActivity;
import com.hikvision.hikconnect.message.alarm.MessageActivity;
import com.hikvision.hikconnect.message.PyroMessageListActivity;
import com.hikvision.hikconnect.share.ShareReceiveListActivity;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.alarm.AlarmType;
import com.videogo.alarm.AnalyzePushMessageManager;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.eventbus.StopPreviewEvent;
import com.videogo.log.DcLogUtils;
import com.videogo.pre.http.api.ShareApi;
import com.videogo.pre.http.bean.share.ShareCountResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.doorbell.CallerInfo;
import com.videogo.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AlarmLogManager;
import unnamed.ActivityStack;
import unnamed.IntercomRepository;
import unnamed.AppPreferences;
import unnamed.VideoIntercomEvent;
import unnamed.UserSession;
import unnamed.TypedPreference;
import unnamed.LocalInfoManager;
import unnamed.AndroidpnLog;
import rx.Observable;

/**
 * BroadcastReceiver to receive incoming message.
 *
 */
public class AndroidpnReceiver extends BroadcastReceiver {

    /**
     * Created on the first notification shown on Android O or later and then reused by
     * showNotification for later pushes on this instance; below O it stays null.
     */
    private NotificationChannel mChannel = null;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Push type code sent to DcLogUtils: it stays 0 when parsing fails and for message types
        // other than 1 and 3; traced, type 1 gives 1 and type 3 with sub type 3 gives 4.
        int result = 0;
        boolean isIntercepted = false;
        AlarmLogInfoEx alarmLogInfoEx = AnalyzePushMessageManager.parseNotificationIntent(context, intent);
        if (alarmLogInfoEx != null){
            int messageType = alarmLogInfoEx.msgType;
            int subType = alarmLogInfoEx.alarmType;
            // The hang-up intercept flag is one-shot: the first sub type 100 push seen while it is
            // set clears it and is marked intercepted, so that push is still reported below but
            // then dropped before any display, and a later sub type 100 push is handled normally.
            if (subType == 100 && AppPreferences.interceptHangupSwitch.get()) {
                isIntercepted = true;
                AppPreferences.interceptHangupSwitch.set(false);
                AndroidpnLog.info("AndroidpnReceiver","onReceive: INTERCEP_HANGUP succeed,subtype = "+subType);
            }
            AndroidpnLog.info("AndroidpnReceiver", "Received message messageType = " + messageType + ",subType = " + alarmLogInfoEx.alarmType);

            // Device info messages are reported as their sub type plus one, intercepted hang-ups as 0
            if (1 == messageType) {
                result = 1;
            } else if (3 == messageType && subType != 100) {
                result = subType + 1;
            }
        }

        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reporting runs before every filter, so pushes later dropped as intercepted, not logged
        // in, switched off or duplicate are still logged with their result code.
        DcLogUtils.logReceiverPushEvent(intent.getStringExtra("NOTIFICATION_ID"), telManager.getSimOperatorName(), result);
        AndroidpnLog.info("AndroidpnReceiver", "DcLog upload push event : uploadMessageType = " + result);

        // 中断运行并且已经用于中断的
        if (isIntercepted) {
            return;
        }

        // Kept on the instance because the intercom listeners read it as receiver.context and the
        // later steps as this.context; it is assigned only after the interception check, so an
        // intercepted push does not set it.
        this.context = context;

        LocalInfoManager localInfoManager = LocalInfoManager.getInstance();

        if (null == localInfoManager) {
            AndroidpnLog.warn("AndroidpnReceiver", "onReceive: localInfo == null ,return");
            return;
        }
        // Display continues when the user is logged in, or when not logged in but the stored user
        // still has a session id; only when both are missing does handling stop here.
        boolean isNoLogin = !LocalInfoManager.isLoggedIn(); //处于未登陆状态，不显示消息
        if (isNoLogin && TextUtils.isEmpty(UserSession.getOrCreateUser().getRfSessionId())) {
            AndroidpnLog.logDebug("AndroidpnReceiver", "用户名和密码不齐全, 可能未登录，推送消息不展示..");
            return;
        }

        // The user's push switch ends handling of every broadcast, so the boot-completed branch at
        // the end also needs this switch on.
        if (!localInfoManager.messagePush) {
            AndroidpnLog.debug("AndroidpnReceiver", "onReceive: MessagePush switch is off ,return");
            return;
        }

        String action = intent.getAction();
        // Only the notification-received action enters display handling; any other action can only
        // match the boot-completed branch after this block.
        if ("com.elvoro.Laview.NOTIFICATION_RECEIVED_ACTION".equals(action)) {
            // Push entry time in milliseconds; it defaults to 0 when the extra is absent, so the
            // logged delay then equals the current epoch time.
            long receiveBeginTime = intent.getLongExtra("NOTIFICATION_T", 0L);
            String notificationDetail = "\nnotificationExt = "
                    + intent.getStringExtra("NOTIFICATION_EXT") + ";\n"
                    + "notificationMessage = "
                    + intent.getStringExtra("NOTIFICATION_MESSAGE") + ";\n"
                    + "notificationID = "
                    + intent.getStringExtra("NOTIFICATION_ID") + "\n"
                    + "time = " + receiveBeginTime;

            long currentTime = System.currentTimeMillis();
            long entryTime = receiveBeginTime;
            AndroidpnLog.info("AndroidpnReceiver", "Push server to APP delay time：" + (currentTime - entryTime));

            AndroidpnLog.logDebug("AndroidpnReceiver", "Recieved push message " + notificationDetail);

            LocalInfoManager localInfo = LocalInfoManager.getInstance();
            AlarmLogManager mAlarmLogManager = AlarmLogManager.getInstance();

            //如果消息重复或解析失败，那么直接丢弃，不进行展示
            if (alarmLogInfoEx == null || (localInfo.cloudNotify)
                    && mAlarmLogManager.hasDuplicateLog(alarmLogInfoEx)) {
                // Reached for every parse failure, but for a duplicate only when cloudNotify is
                // on, because && binds tighter than || and so the duplicate check is skipped while
                // that flag is off.
                AndroidpnLog.logDebug("AndroidpnReceiver", "push 该消息已经存在,或者消息解析失败....不再显示...直接废弃....");
                return;
            }

            // Set on the log object before dispatchAlarmLog receives it, so the dispatched log
            // carries the push's sound name; the notification code reads the same extra from
            // intentJump.
            alarmLogInfoEx.alarmRingtone = intent.getStringExtra("NOTIFICATION_SOUND");

            int messageType = alarmLogInfoEx.msgType;
            int subMsgTYpe = alarmLogInfoEx.alarmType;

            // While a fingerprint login or loading screen is on top, the push is neither
            // dispatched nor shown; this runs before the foreground check, so it holds on both
            // paths.
            if (ActivityStack.getInstance().getActivityCount() > 0
                    && ((ActivityStack.getInstance().getTopActivity().getClass() == FingerprintLoginActivity.class)
                    || ActivityStack.getInstance().getTopActivity().getClass() == LoadingActivity.class)) {
                AndroidpnLog.warn("AndroidpnReceiver", "loading activity/FingerprintLoginActivity ,return ");
                return;
            }

            ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            // Reads only the top task; a null or empty list leaves the name empty.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
            String currentActivityName = "";
            if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
                AndroidpnLog.debug("AndroidpnReceiver", "getTopActivity: " + runningTaskInfo.get(0).topActivity.getClassName());
                currentActivityName = runningTaskInfo.get(0).topActivity.getClassName();
            }
            // Matches by substring of the top task's class name, unlike the class equality checks
            // on ActivityStack; while the call screen is shown only type 3 pushes continue, so
            // call updates still reach it.
            if (currentActivityName.contains("RingLivePlayActivity") && messageType != 3) {
                AndroidpnLog.warn("AndroidpnReceiver", "RingLivePlayActivity doesn't show alarm events ,return ");
                return;
            }

            // Type 2 messages and device info messages other than calls and hang-ups are not shown
            if (messageType == 2 ||
                    (messageType == 3 && subMsgTYpe != 3 && subMsgTYpe != 4 && subMsgTYpe != 100))
            {
                AndroidpnLog.logDebug("AndroidpnReceiver", "MESSAGETYPE DEVICETYPE isIntl");
                return;
            }

            Intent intentJump = null;
            // The foreground path handles each push in the app and never posts a notification; the
            // background path chooses a target activity and notifies. isBackgroundPush records
            // which path ran in a static shared with other code.
            boolean isMultiActivity = Utils.isAppForeground();
            if (isMultiActivity) {
                AndroidpnUtils.isBackgroundPush = false;
                switch (messageType) {
                    case 1:
                    case 2:
                    case 5:
                        // true marks a foreground dispatch and the background path passes false;
                        // dispatch happens before the NetUpdateActivity check, so the log is kept
                        // even when the NotifierActivity launch is skipped.
                        AnalyzePushMessageManager.dispatchAlarmLog(context, alarmLogInfoEx, true);

                        //程序启动在最上面，并且禁用掉NetUpdateActivity的跳转
                        if (ActivityStack.getInstance().getActivityCount() > 0 && ActivityStack.getInstance().getTopActivity() instanceof NetUpdateActivity) {
                            AndroidpnLog.logDebug("AndroidpnReceiver", "break by netUpdate");
                            return;
                        }
                        // NotifierActivity receives the type, id and sound, and ALARM_TYPE is
                        // fixed to 0 for type 1 pushes.
                        intentJump = new Intent(context, NotifierActivity.class);
                        intentJump.putExtra("NOTIFICATION_TYPE", messageType);
                        intentJump.putExtra("NOTIFICATION_ID",
                                intent.getStringExtra("NOTIFICATION_ID"));
                        intentJump.putExtra("isFromInside", true);
                        intentJump.putExtra("NOTIFICATION_SOUND",
                                intent.getStringExtra("NOTIFICATION_SOUND"));
                        // NEW_TASK is needed because the activity is started from a receiver
                        // context rather than from an activity.
                        intentJump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (1 == messageType) {
                            intentJump.putExtra("ALARM_TYPE", 0);
                        }

                        // Other NotifierActivity instances in the stack are finished before the
                        // launch, unless a NotifierActivity is already the top activity, in which
                        // case none are finished.
                        if (ActivityStack.getInstance().getActivityCount() > 0 && !ActivityStack.getInstance().getTopActivity().getClass().equals(NotifierActivity.class)) {
                            ActivityStack.getInstance().finishActivitiesOfClass(NotifierActivity.class);
                        }
                        context.startActivity(intentJump);
                        return;
                    case 3:
                        AndroidpnLog.logDebug("AndroidpnReceiver", "DEVICETYPE > subtype=" + subMsgTYpe);
                        if (subMsgTYpe == 3) {
                            // Intercom type 0 needs no server lookup: a caller info is built
                            // locally with devType 11 and the push's call id (its message id).
                            if (alarmLogInfoEx.intercomType == 0) {
                                CallerInfo callerInfo = new CallerInfo();
                                callerInfo.devType = 11;
                                callerInfo.callId = alarmLogInfoEx.messageId;
                                startVideoIntercom(callerInfo, alarmLogInfoEx);
                            } else {
                                // Other intercom types look the caller up by device serial;
                                // AndroidpnReceiver$1 opens the call on success and, on error code
                                // 99997, logs in again and repeats the lookup through
                                // AndroidpnReceiver$3.
                                IntercomRepository.getCallerInfo(alarmLogInfoEx.deviceSerial)
                                        .asyncGet(new AndroidpnReceiver$1(this, alarmLogInfoEx, context));
                            }
                        } else if (subMsgTYpe == 4 ||
                                subMsgTYpe == 100) {
                            // Sub type 100 posts event code 3 and sub type 4 posts 2; the
                            // background path posts the same codes before its notification.
                            boolean canceled = subMsgTYpe == 100;
                            VideoIntercomEvent eventVideoIntercomCanceled =
                                    new VideoIntercomEvent(canceled ? 3 : 2);
                            EventBus.getDefault().post(eventVideoIntercomCanceled);
                        }
                        return;
                    case 4:
                        // Only sub type 10 fetches the share count, on the app's schedulers, and
                        // AndroidpnReceiver$2 posts it as a ShareCountEvent; other type 4 pushes
                        // end here with nothing shown.
                        if (10 == subMsgTYpe) {
                            ShareApi shareApi = RetrofitFactory.getDomainRetrofit().create(ShareApi.class);
                            Observable<ShareCountResp> observable = shareApi.getShareCount().compose(Utils.applySchedulers());
                            observable.subscribe(new AndroidpnReceiver$2(this));
                        }
                        return;
                    default:
                        return;
                }
            } else {
                AndroidpnUtils.isBackgroundPush = true;
                // Each case only chooses intentJump, except the incoming call, which starts
                // EmptyActivity directly; the block after the switch adds the push extras and
                // posts the notification.
                switch (messageType) {
                    case 1:
                        AnalyzePushMessageManager.dispatchAlarmLog(context, alarmLogInfoEx, false);
                        int alarmType = alarmLogInfoEx.alarmType;
                        // These listed alarm types open the message list directly; every other
                        // type 1 alarm targets LoadingActivity, which the notification starts when
                        // tapped.
                        boolean openMessageList = alarmType == AlarmType.BABY_CRY_ALARM.getId()
                                || alarmType == AlarmType.DOOR_ALARM.getId()
                                || alarmType == AlarmType.SMOKE_ALARM.getId()
                                || alarmType == AlarmType.GAS_ALARM.getId()
                                || alarmType == AlarmType.WATER_ALARM.getId()
                                || alarmType == AlarmType.URGENT_BUTTON_ALARM.getId()
                                || alarmType == AlarmType.BODY_ALARM.getId()
                                || alarmType == AlarmType.UNKNOWN.getId();
                        if (openMessageList) {
                            intentJump = new Intent(context, MessageActivity.class);
                        } else {
                            intentJump = new Intent(context, LoadingActivity.class);
                        }
                        break;
                    case 4:
                        if (10 == subMsgTYpe) {
                            // Without a login the share list is not opened, and LoadingActivity
                            // becomes the target instead.
                            if (LocalInfoManager.isLoggedIn()) {
                                intentJump = new Intent(context, ShareReceiveListActivity.class);
                            } else {
                                intentJump = new Intent(context, LoadingActivity.class);
                            }
                        }
                        // A type 4 push whose sub type is not 10 leaves intentJump null, so the
                        // block below shows nothing.
                        break;
                    case 3:
                        // An incoming call opens EmptyActivity at once instead of posting a
                        // notification, passing the device, channel, call id and alarm time;
                        // EXTRA_FLAG is 2 for intercom type 0 and 1 for other types, the same
                        // split the foreground path makes between a locally built caller and a
                        // looked-up one.
                        if (subMsgTYpe == 3) {
                            intentJump = new Intent(context, EmptyActivity.class);
                            intentJump.putExtra("com.videogo.EXTRA_DEVICE_ID", alarmLogInfoEx.deviceSerial);
                            intentJump.putExtra("com.videogo.EXTRA_CHANNEL_NO", alarmLogInfoEx.channelNo);
                            intentJump.putExtra("com.videogo.CALL_ID", alarmLogInfoEx.messageId);
                            intentJump.putExtra("com.videogo.ALARM_OCCUR_TIME", alarmLogInfoEx.alarmOccurTime);
                            if (alarmLogInfoEx.intercomType == 0) {
                                intentJump.putExtra("com.videogo.EXTRA_FLAG", 2);
                            } else {
                                intentJump.putExtra("com.videogo.EXTRA_FLAG", 1);
                            }
                            AndroidpnLog.logDebug("EmptyActivity", "收到应用外呼叫推送，跳转到Empty");
                            intentJump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            this.context.startActivity(intentJump);
                            return;
                        } else if (subMsgTYpe == 4 ||
                                subMsgTYpe == 100) {
                            // A cancelled call or hang-up posts the intercom event and then falls
                            // through to the notification block with LoadingActivity as the
                            // target.
                            intentJump = new Intent(context, LoadingActivity.class);
                            boolean canceled = subMsgTYpe == 100;
                            VideoIntercomEvent eventVideoIntercomCanceled =
                                    new VideoIntercomEvent(canceled ? 3 : 2);
                            EventBus.getDefault().post(eventVideoIntercomCanceled);

                            break;
                        }

                        AnalyzePushMessageManager.dispatchAlarmLog(context, alarmLogInfoEx, false);
                        AlarmLogManager.getInstance().clearPendingLogs();
                        intentJump = new Intent(context, LoadingActivity.class);
                        break;
                    case 5:
                        AnalyzePushMessageManager.dispatchAlarmLog(context, alarmLogInfoEx, false);
                        // The pyro payload extra from the push is forwarded to the list screen.
                        intentJump = new Intent(context, PyroMessageListActivity.class);
                        intentJump.putExtra("NOTIFICATION_PYRO"
                                , intent.getStringExtra("NOTIFICATION_PYRO"));
                        break;
                    // Unknown message types leave intentJump null and end without a notification.
                    default:
                        break;
                }
            }

            if (intentJump != null) {
                // The type and sub type written here are read back below to choose the
                // notification style, so these keys must stay in step with those checks.
                intentJump.putExtra("NOTIFICATION_TYPE", messageType);
                intentJump.putExtra("NOTIFICATION_SUB_TYPE", subMsgTYpe);
                if (1 == messageType) {
                    intentJump.putExtra("ALARM_TYPE", 0);
                }
                intentJump.putExtra("NOTIFICATION_API_KEY",
                        intent.getStringExtra("NOTIFICATION_API_KEY"));
                intentJump.putExtra("NOTIFICATION_MESSAGE",
                        intent.getStringExtra("NOTIFICATION_MESSAGE"));
                intentJump.putExtra("NOTIFICATION_EXT",
                        intent.getStringExtra("NOTIFICATION_EXT"));
                intentJump.putExtra("NOTIFICATION_ID",
                        intent.getStringExtra("NOTIFICATION_ID"));
                intentJump.putExtra("NOTIFICATION_SOUND",
                        intent.getStringExtra("NOTIFICATION_SOUND"));

                intentJump.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intentJump.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intentJump.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intentJump.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (null != intentJump) {
                    int message_type = intentJump.getIntExtra(
                            "NOTIFICATION_TYPE", 0);
                    int subMessageType = intentJump.getIntExtra(
                            "NOTIFICATION_SUB_TYPE", 0);
                    // Call and cancel pushes (type 3, sub types 3 and 4) get a one-shot
                    // PendingIntent and their own notification id; a type 3 hang-up with sub type
                    // 100 is not matched here and goes to the general branch.
                    if (3 == message_type
                            && (subMessageType == 3
                            || subMessageType == 4)) {
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                        // 设置通知图标
                        mBuilder.setSmallIcon(R.drawable.shipin7_alarm_msg_new);
                        mBuilder.setContentTitle(context.getString(R.string.app_name));
                        mBuilder.setOngoing(false);
                        // 设置为自动取消
                        mBuilder.setAutoCancel(true);
                        // Uptime milliseconds cast to int serve as both request code and
                        // notification id, so each call push gets a separate entry; for example,
                        // an uptime of 5000000000 ms wraps to 705032704.
                        int notifyId = (int) SystemClock.uptimeMillis();
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                context, notifyId, intentJump,
                                PendingIntent.FLAG_ONE_SHOT);

                        // Sub type 3 shows the calling-in text and sub type 4 the canceled text.
                        if (subMessageType == 3) {
                            mBuilder.setContentText(context.getString(R.string.video_intercom_push_calling_in));
                        } else {
                            mBuilder.setContentText(context.getString(R.string.video_intercom_push_canceled));
                        }


                        mBuilder.setContentIntent(contentIntent);
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);

                        showNotification(mBuilder, context, notifyId);
                        return;
                    } else if (4 == message_type
                            && 10 == subMessageType) {
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                        // 设置通知图标
                        mBuilder.setSmallIcon(R.drawable.shipin7_alarm_msg_new);
                        mBuilder.setContentTitle(context.getString(R.string.app_name));
                        mBuilder.setOngoing(false);
                        // 设置为自动取消
                        mBuilder.setAutoCancel(false);
                        int notifyId = (int) SystemClock.uptimeMillis();
                        // The request code differs for each push, but the notification is posted
                        // with id 0, so a new share or alarm notification replaces the one already
                        // posted with id 0.
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                context, notifyId, intentJump,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        // The push message is shown when present; otherwise the generic text is
                        // formatted with a count of 1.
                        if (!TextUtils.isEmpty(intentJump.getStringExtra("NOTIFICATION_MESSAGE"))) {
                            mBuilder.setContentText(intentJump.getStringExtra("NOTIFICATION_MESSAGE"));
                        } else {
                            mBuilder.setContentText(context.getString(R.string.push_event_get, 1));
                        }

                        mBuilder.setContentIntent(contentIntent);
                        mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        showNotification(mBuilder, context, 0);
                    } else {
                        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                        // 设置通知图标
                        mBuilder.setSmallIcon(R.drawable.shipin7_alarm_msg_new);
                        mBuilder.setContentTitle(context.getString(R.string.app_name));
                        mBuilder.setOngoing(false);
                        // 设置为自动取消
                        mBuilder.setAutoCancel(false);
                        int notifyId = (int) SystemClock.uptimeMillis();
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                context, notifyId, intentJump,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        // The count of recent logs drives the text: with more than one, for
                        // example 3, the generic string is formatted with 3; with 0 or 1 the push
                        // message is used, or the generic string with 1 when the message is empty.
                        int alarmCount = AlarmLogManager.getInstance().recentLogs.size();

                        if (alarmCount > 1) {
                            mBuilder.setContentText(context.getString(R.string.push_event_get, alarmCount));
                        } else if (!TextUtils.isEmpty(intentJump.getStringExtra("NOTIFICATION_MESSAGE")))
                            mBuilder.setContentText(intentJump.getStringExtra("NOTIFICATION_MESSAGE"));
                        else {
                            mBuilder.setContentText(context.getString(R.string.push_event_get, 1));
                        }
                        mBuilder.setContentIntent(contentIntent);
                        // 铃声配置
                        String alarmRingtone = intentJump.getStringExtra("NOTIFICATION_SOUND");
                        // A sound named by the push is looked up as a raw resource; getIdentifier
                        // returns 0 for an unknown name, which then falls to the user's alarm
                        // sound mode for type 1 pushes and otherwise to the system defaults.
                        int alarmRingtoneRawId = TextUtils.isEmpty(alarmRingtone) ? 0
                                : context.getResources().getIdentifier(alarmRingtone, "raw", context.getPackageName());
                        if (alarmRingtoneRawId > 0) {
                            Uri uri = Uri.parse("android.resource://"
                                    + context.getPackageName()
                                    + "/" + alarmRingtoneRawId);
                            mBuilder.setSound(uri, AudioManager.STREAM_NOTIFICATION);
                        } else if (1 == message_type && 2 == TypedPreference.ALARM_SOUND_MODE.getValue()) {
                            // Mode 2 builds a resource URI from NoticeVoiceUtil for ALARM_TYPE,
                            // which is put as 0 for every type 1 push above.
                            int alarmType = intentJump.getIntExtra("ALARM_TYPE", 0);
                            Uri uri = Uri.parse("android.resource://"
                                    + context.getPackageName()
                                    + "/" + NoticeVoiceUtil.getAlarmSoundRes(alarmType));
                            mBuilder.setSound(uri, AudioManager.STREAM_NOTIFICATION);
                        } else if (1 == message_type && 3 == TypedPreference.ALARM_SOUND_MODE.getValue()) {
                            // Mode 3 plays the URI stored in the ALARM_SOUND_URI preference.
                            Uri uri = Uri.parse(TypedPreference.ALARM_SOUND_URI.getValue());
                            mBuilder.setSound(uri, AudioManager.STREAM_NOTIFICATION);
                        } else {
                            // DEFAULT_ALL is applied only when no custom sound was set, since its
                            // default-sound bit would replace the sound chosen above.
                            mBuilder.setDefaults(Notification.DEFAULT_ALL);
                        }
                        showNotification(mBuilder, context, 0);
                    }
                }
            }
        } else if (localInfoManager.bootReceivePush
                && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) { // 1、开机广播，启动守护服务
            AndroidpnLog.logDebug("AndroidpnReceiver", "system boot commplete action=" + action);
            Intent serviceIntent = new Intent(context, RebootService.class);
            ContextCompat.startForegroundService(context, serviceIntent);
        }
    }

    /**
     * Set by onReceive and read by the intercom listeners through receiver.context.
     */
    Context context;

    /**
     * Shared by the foreground call path and both caller-info listeners; it returns without
     * opening anything while RingLivePlayActivity is the top activity, so a repeated call push
     * does not stack a second call screen.
     */
    public static void startVideoIntercom(CallerInfo callerInfo, AlarmLogInfoEx infoEx) {
        if (ActivityStack.getInstance().getActivityCount() > 0
                && ActivityStack.getInstance().getTopActivity().getClass() == RingLivePlayActivity.class) {
            AndroidpnLog.warn("AndroidpnReceiver", " RingLivePlayActivity is running,return ");
            return;
        }
        AndroidpnLog.logDebug("AndroidpnReceiver", "start video intercom");
        // StopPreviewEvent is posted first so EventBus subscribers can stop their previews before
        // the call screen opens.
        StopPreviewEvent event = new StopPreviewEvent();
        EventBus.getDefault().post(event);
        // The alarm time is copied onto the caller info because the ring route receives only the
        // device serial, the channel number and the serialized caller info.
        callerInfo.setAlarmOccurTime(infoEx.alarmOccurTime);
        ARouter.getInstance().build("/liveplay/ring")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("com.videogo.EXTRA_DEVICE_ID", infoEx.deviceSerial)
                .withInt("com.videogo.EXTRA_CHANNEL_NO", infoEx.channelNo)
                .withSerializable("com.videogo.EXTRA_CALLER_INFO", callerInfo)
                .navigation();
    }

    /**
     * Creates the channel lazily, then on O and later tags the builder with the channel id and
     * registers the channel before posting; createNotificationChannel with an existing id does not
     * add a second channel, so calling it for each push keeps one channel.
     */
    private void showNotification(NotificationCompat.Builder mBuilder, Context context, int notifyId) {
        if (mChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel("com.elvoro.Laview", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);//开启闪光灯
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            // VISIBILITY_SECRET hides these notifications on a secure lock screen.
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        }
        //保证一直未创建就一直创建，直到传入有效的notificationManager
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            mBuilder.setChannelId("com.elvoro.Laview");
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationManager.notify(notifyId, mBuilder.getNotification());
    }


}
