/*
 * Turns push-notification Intents into AlarmLogInfoEx records and routes them into the alarm log
 * singletons. parseNotificationIntent reads the string extras, splits the extension or pyro
 * payload on commas, and reads the first field as a message type. It then hands the field array to
 * a per-type parser, whose result is meant for dispatchAlarmLog. dispatchAlarmLog uses msgType to
 * choose between notifying, queuing and only recording the entry. The parsers share
 * formatMessageTime for display times and look up names through the CameraManager and
 * DeviceManager2 singletons. Bad numeric fields become defaults or null, while the string-slicing
 * steps assume well-formed text.
 */
package com.videogo.alarm;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.AlarmLogManager;
import unnamed.CameraManager;
import unnamed.DeviceManager2;
import unnamed.MessageController;
import unnamed.PyroMessageStore;
import unnamed.PyroMessageSubscriber;
import unnamed.PyroMessageWriter;
import unnamed.LocalInfoManager;
import com.videogo.util.LogUtil;
import unnamed.R;
import rx.Observable;

/**
 * Has only static methods and no fields, so every side effect goes through the singleton managers
 * it calls.
 */
public class AnalyzePushMessageManager {

    /**
     * A null log is ignored. Types 1, 5 and 10 go through processAlarmLog, and 4 and 11 notify or
     * record directly. Type 3 replaces a queued pending entry, and 2 or any unlisted type does
     * nothing. Logs built by parseDeviceAlarmMessage carry msgType 3, so they take the
     * pending-queue branch too. When isShowNotification is false, every handled type only lands in
     * the recent log.
     */
    public static void dispatchAlarmLog(Context context, AlarmLogInfoEx alarmLogInfo, boolean isShowNotification) {
        if (alarmLogInfo == null) {
            return;
        }
        switch (alarmLogInfo.msgType) {
            case 1:
                processAlarmLog(context, alarmLogInfo, isShowNotification);
                break;
            case 2:
                // 留言消息
                break;
            case 3:
                // 设备上下线处理
                if (isShowNotification) {
                    // remove the cached log of the same device channel
                    AlarmLogManager alarmLogManager = AlarmLogManager.getInstance();
                    // Finds the first pending entry with the same serial and channel. Breaking
                    // right after the remove keeps the index loop from stepping over the shifted
                    // list. As long as entries enter the list only through this branch, each
                    // device channel holds at most one pending status entry.
                    for (int index = 0; index < alarmLogManager.pendingLogs.size(); index++) {
                        AlarmLogInfo info = (AlarmLogInfoEx) alarmLogManager.pendingLogs.get(index);
                        // equals is called on the incoming serial, so a status log reaching this
                        // branch must carry a non-null deviceSerial.
                        if (alarmLogInfo.deviceSerial.equals(info.deviceSerial) && alarmLogInfo.channelNo == info.channelNo) {
                            alarmLogManager.pendingLogs.remove(index);
                            break;
                        }
                    }
                    // add to cache
                    alarmLogManager.pendingLogs.add(alarmLogInfo);
                } else {
                    // only record to the recent message log
                    AlarmLogManager.getInstance().addRecentLog(alarmLogInfo);
                }
                break;
            case 4:
                if (isShowNotification) {
                    AlarmLogManager alarmLogManager = AlarmLogManager.getInstance();
                    context.getString(R.string.push_event_message);
                    alarmLogManager.addMessageLogAndNotify(context, alarmLogInfo);
                } else {
                    AlarmLogManager.getInstance().addRecentLog(alarmLogInfo);
                }
                break;
            case 5:
                // pyro alarm info
                processAlarmLog(context, alarmLogInfo, isShowNotification);
                break;
            case 10:
                // 设备分享信息
                processAlarmLog(context, alarmLogInfo, isShowNotification);
                break;
            case 11:
                if (isShowNotification) {
                    AlarmLogManager alarmLogManager = AlarmLogManager.getInstance();
                    context.getString(R.string.push_event_message);
                    alarmLogManager.addMessageLogAndNotify(context, alarmLogInfo);
                } else {
                    AlarmLogManager.getInstance().addRecentLog(alarmLogInfo);
                }
                break;
        }
    }

    /**
     * Only msgType 1 raises the global alarm counter. Every type routed here (1, 5 and 10) raises
     * the per-camera count keyed by serial and channel, even when the channel is -1 because the
     * field was missing or unparsable.
     */
    private static void processAlarmLog(Context context, AlarmLogInfoEx alarmLogInfo, boolean isShowNotification) {
        if (alarmLogInfo.msgType == 1) {
            MessageController.getInstance().increaseAlarmCount(context);
        }
        CameraManager.getInstance().increaseCameraCount(alarmLogInfo.deviceSerial, alarmLogInfo.channelNo);
        if (isShowNotification) {
            AlarmLogManager alarmLogManager = AlarmLogManager.getInstance();
            context.getString(R.string.push_event_message);
            alarmLogManager.addMessageLogAndNotify(context, alarmLogInfo);
        } else {
            AlarmLogManager.getInstance().addRecentLog(alarmLogInfo);
        }
    }

    /**
     * 解析通知消息
     */
    public static AlarmLogInfoEx parseNotificationIntent(Context context, Intent intent) {
        // Stays null unless a parser produces a log, so each rejected payload below ends in a null
        // return.
        AlarmLogInfoEx messageLog = null;

        String messageExt = intent.getStringExtra("NOTIFICATION_EXT");
        String notificationMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
        String notificationId = intent.getStringExtra("NOTIFICATION_ID");
        String notificationPyro = intent.getStringExtra("NOTIFICATION_PYRO");
        // The loop runs once and only lets the early checks jump to the single return with break.
        do {
            // Parsing goes on when both the extension and the message text are present, or when a
            // pyro payload is present. For example, an extension with an empty message and no pyro
            // payload returns null.
            if ((TextUtils.isEmpty(messageExt) || TextUtils.isEmpty(notificationMessage))
                    && TextUtils.isEmpty(notificationPyro)) {
                break;
            }

            LogUtil.infoLog("AnalyzePushMessageManager", "notificationMessage=" + notificationMessage);
            LogUtil.infoLog("AnalyzePushMessageManager", "notificationExt=" + messageExt);
            LogUtil.infoLog("AnalyzePushMessageManager", "notificationPyro=" + notificationPyro);
            // When both are set, the extension is used and the pyro payload is ignored.
            // String.split drops trailing empty strings, so "4,2," gives two fields, not three;
            // every length check below counts only up to the last non-empty field.
            String[] fields = new String[0];
            if (!TextUtils.isEmpty(messageExt)) {
                fields = messageExt.split(",");
            } else if (!TextUtils.isEmpty(notificationPyro)) {
                fields = notificationPyro.split(",");
            }
            // A payload made only of commas splits into an empty array and stops here.
            if (fields.length == 0) {
                break;
            }

            int messageType = -1;
            try {
                // A non-numeric first field leaves -1, which matches no case, so the result is
                // null.
                messageType = Integer.parseInt(fields[0]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            switch (messageType) {
                case 1:
                    messageLog = parseAlarmMessage(notificationMessage, fields, notificationId);
                    break;
                case 2:
                    messageLog = parseVideoMessage(notificationMessage, fields);
                    break;
                case 3:
                    messageLog = parseDeviceStatusMessage(notificationMessage, fields);
                    break;
                case 4:
                    messageLog = parseNoticeMessage(notificationMessage, fields);
                    break;
                case 5:
                    messageLog = parsePyroMessage(context, fields);
                    break;
                case 10:
                    // The time in fields[1] is used, while fields[2] is only required to exist. No
                    // serial or channel is set, so processAlarmLog counts this log under a null
                    // serial and channel 0 or the class default.
                    if (fields.length < 3) {
                        LogUtil.errorLog("NotificationReceiver", "InvitationMsg is not 3 or fields.length < 3");
                        break;
                    }
                    if (fields[0] == null || fields[1] == null || fields[2] == null) {
                        LogUtil.errorLog("AnalyzePushMessageManager", "messageExt is not right");
                        break;
                    }
                    messageLog = new AlarmLogInfoEx();
                    messageLog.msgType = 10;
                    messageLog.messageContent = notificationMessage;
                    String msgTime = fields[1];
                    // The notification text serves as both the content and the device name.
                    messageLog.deviceName = notificationMessage;
                    messageLog.displayTime = formatMessageTime(msgTime);
                    messageLog.alarmTime = msgTime;
                    break;
                case 11:
                    messageLog = parseSquareMessage(notificationMessage, fields);
                    break;
                case 14:
                    messageLog = parseDeviceAlarmMessage(notificationMessage, fields, notificationId);
                    break;
                default:
                    break;
            }

        } while (false);

        return messageLog;
    }

    /**
     * Layout is [1] time, [2] serial, [3] channel, [4] event code, [5] message id, [6] operation
     * type and [7] event info, and only the first four are required. The notification id becomes
     * the event key.
     */
    private static AlarmLogInfoEx parseDeviceAlarmMessage(String notificationMessage, String[] fields, String
            notificationId) {
        AlarmLogInfoEx messageLog;
        if (fields.length < 4) {
            LogUtil.errorLog("NotificationReceiver", "messageType is not 3 or fields.length < 4");
            return null;
        }

        String alarmMsgTime = fields[1];
        String deviceSerial = null;
        if (fields[2] != null) {
            deviceSerial = fields[2];
        }
        int channelNo = -1;
        // An empty or non-numeric channel leaves -1, and the log is still built.
        if (fields[3] != null && !fields[3].isEmpty()) {
            try {
                channelNo = Integer.parseInt(fields[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        messageLog = new AlarmLogInfoEx();
        String operType = fields.length > 6 ? fields[6] : null;
        if (operType != null) {
            try {
                // Operation type 1 sets alarm type 3, 2 sets alarm type 100 (a hang-up), and 3 sets
                // alarm type 4. Any other value or a parse failure leaves the defaults.
                int type = Integer.valueOf(operType);
                if (type == 1) {
                    messageLog.setAlarmType(3);
                } else if (type == 2) {
                    messageLog.setAlarmType(100);
                } else if (type == 3) {
                    messageLog.setAlarmType(4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        messageLog.eventKey = notificationId;
        messageLog.messageId = fields.length > 5 ? fields[5] : null;
        messageLog.deviceName = notificationMessage;
        // msgType is 3 rather than 14, so dispatchAlarmLog treats this log exactly like a device
        // status message.
        messageLog.msgType = 3;
        messageLog.deviceName = notificationMessage;
        messageLog.displayTime = formatMessageTime(alarmMsgTime);
        messageLog.alarmTime = alarmMsgTime;
        messageLog.deviceSerial = deviceSerial;
        messageLog.channelNo = channelNo;
        messageLog.eventInfo = fields.length > 7 ? fields[7] : null;
        // A missing or non-numeric fifth field leaves eventCode at the AlarmLogInfoEx default.
        if (fields.length > 4) {
            try {
                messageLog.eventCode = Integer.parseInt(fields[4]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return messageLog;
    }

    /**
     * 解析哨子消息
     */
    private static AlarmLogInfoEx parsePyroMessage(Context context, String[] fields) {
        // Needs at least two fields, with the second shaped like "#serial@dd/MM/yy
        // HH:mm:ss*detail". If "@" or "*" is absent, the substring calls below throw. If "#" is
        // absent, indexOf gives -1 and the serial starts at index 0.
        String pyroMsg = fields[1];
        if (pyroMsg == null) {
            LogUtil.errorLog("NotificationReceiver", "pyroMsg is null");
            return null;
        }
        String templateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat templateFormatTime = new SimpleDateFormat(templateFormat, Locale.getDefault());
        SimpleDateFormat eventFormatTime = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault());
        // For "#SER@<time>*2-Zone", the serial is "SER" and eventTime is the text between "@" and
        // "*".
        String deviceSerial = pyroMsg.substring(pyroMsg.indexOf("#") + 1, pyroMsg.indexOf("@"));
        String eventTime = pyroMsg.substring(pyroMsg.indexOf("@") + 1, pyroMsg.indexOf("*"));
        String channelNo = "";
        // Only the first "-" is checked. A channel is read only when that "-" lies after "*", so
        // for "*2-Zone" it is "2". With no such dash, the channel stays the empty string.
        if (pyroMsg.indexOf("-") > pyroMsg.indexOf("*")) {
            channelNo = pyroMsg.substring(pyroMsg.indexOf("*") + 1, pyroMsg.indexOf("-"));
        }
        // The detail keeps everything after "*", including any channel prefix, so "*2-Zone" gives
        // "2-Zone".
        String deviceName = pyroMsg.substring(pyroMsg.indexOf("*") + 1, pyroMsg.length());
        PyroMsgInfo pyroMsgInfo = new PyroMsgInfo();
        pyroMsgInfo.deviceSerial = deviceSerial;
        try {
            // Parses the day-first, two-digit-year time and reprints it as year-month-day with a
            // four-digit year. Day and month swap places, and the two-digit year is widened by
            // SimpleDateFormat's century rule.
            pyroMsgInfo.eventTime = templateFormatTime.format(eventFormatTime.parse(eventTime));
        } catch (ParseException e) {
            // When the time does not match, a fixed string is stored in its place and parsing goes
            // on.
            pyroMsgInfo.eventTime = "2000-00-00 00:00:00";
            e.printStackTrace();
        }
        pyroMsgInfo.eventDetail = deviceName;
        pyroMsgInfo.channelNo = channelNo;

        // The source fields are read only when there are exactly four fields. sourceType is 0 only
        // for an exact match of the tag in fields[3], and 1 for anything else.
        if (fields.length == 4) {
            pyroMsgInfo.sourceId = fields[2];
            pyroMsgInfo.sourceType = "HIKCONNECT".equals(fields[3]) ? 0 : 1;
        }

        // The name comes from the local device list and stays unset when the serial is not known
        // there.
        DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
        if (deviceInfoEx != null) {
            pyroMsgInfo.deviceName = deviceInfoEx.getDeviceName();
        }
        PyroMessageStore store = PyroMessageStore.getInstance(context);
        List<PyroMsgInfo> pyroMsgList = new ArrayList<PyroMsgInfo>();
        pyroMsgList.add(pyroMsgInfo);
        // save the message in the background
        Observable observable = Observable.create(new PyroMessageWriter(store,
                pyroMsgList, context)).subscribeOn(Utils.getScheduler());
        observable.subscribe(new PyroMessageSubscriber(store));
        return pyroMsgInfo.toAlarmLog();
    }

    /**
     * 解析广播消息
     *
     * @param notificationMessage
     * @param fields
     */
    private static AlarmLogInfoEx parseSquareMessage(String notificationMessage, String[] fields) {
        // Layout is [1] alarm type, [2] time, [3] title, [4] URL and [5] content, and all six
        // fields must be present.
        AlarmLogInfoEx messageLog;
        if (fields.length < 6) {
            LogUtil.errorLog("NotificationReceiver", "squareMsg " +
                    "messageType is not 4 or fields.length < 6");
            return null;
        }
        if (fields[0] == null || fields[1] == null || fields[3] == null) {
            LogUtil.errorLog("AnalyzePushMessageManager", "messageExt is not right");
            return null;
        }
        messageLog = new AlarmLogInfoEx();
        messageLog.msgType = 11;
        String msgType = fields[1];
        // A non-numeric alarm type only leaves the default, and the log is still returned.
        if (msgType != null) {
            try {
                int msg = Integer.valueOf(msgType);
                messageLog.setAlarmType(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String alarmMsgTime = fields[2];
        messageLog.displayTime = formatMessageTime(alarmMsgTime);
        messageLog.alarmTime = alarmMsgTime;
        messageLog.squareTitle = fields[3];
        messageLog.squareUrl = fields[4];
        messageLog.messageContent = fields[5];
        messageLog.deviceName = notificationMessage;
        return messageLog;
    }

    /**
     * 解析系统消息
     *
     * @param notificationMessage
     * @param fields
     */
    private static AlarmLogInfoEx parseNoticeMessage(String notificationMessage, String[] fields) {
        // The outcome depends on the field count. Fewer than three gives a content-only log,
        // exactly three is rejected with null, and four or more gives a full log. Because trailing
        // empties are dropped, "4,1,time," counts as three fields and is rejected.
        AlarmLogInfoEx messageLog;
        messageLog = new AlarmLogInfoEx();
        String msgType = fields.length > 1 ? fields[1] : null;
        if (msgType != null) {
            try {
                int msg = Integer.valueOf(msgType);
                messageLog.setAlarmType(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        messageLog.msgType = 4;
        messageLog.messageContent = notificationMessage;
        // A content-only log gets no time, so displayTime and alarmTime stay unset, while
        // alarmType is still set when field 1 is numeric.
        if (fields.length < 3) {
            return messageLog; // 字段不足时只返回通知内容
        } else if (fields.length < 4) {
            LogUtil.errorLog("NotificationReceiver", "messageType is not 4 or fields.length < 4");
            return null;
        }

        if (fields[0] == null || fields[1] == null || fields[3] == null) {
            LogUtil.errorLog("AnalyzePushMessageManager", "messageExt is not right");
            return null;
        }
        String alarmMsgTime = fields[2];
        messageLog.deviceName = notificationMessage;
        messageLog.displayTime = formatMessageTime(alarmMsgTime);
        messageLog.alarmTime = alarmMsgTime;
        messageLog.noticeParam = fields[3];
        // The fifth field is optional and fills noticeExtra only when present.
        if (fields.length >= 5 && fields[4] != null) {
            messageLog.noticeExtra = fields[4];
        }
        return messageLog;
    }

    /**
     * 解析设备上下线消息
     *
     * @param notificationMessage
     * @param fields
     */
    private static AlarmLogInfoEx parseDeviceStatusMessage(String notificationMessage, String[] fields) {
        // Layout is [1] alarm type, [2] time, [3] serial and optional [4] channel, and at least
        // four fields are needed.
        int channelNo;
        AlarmLogInfoEx messageLog;
        if (fields.length < 4) {
            LogUtil.errorLog("NotificationReceiver", "messageType is not 3 or fields.length < 4");
            return null;
        }

        String msgType = fields[1];
        String alarmMsgTime = fields[2];
        String deviceSerial = null;
        if (fields[3] != null) {
            deviceSerial = fields[3];
        }
        channelNo = -1;
        // The channel is optional here, unlike in parseDeviceAlarmMessage. An absent, empty or
        // non-numeric channel gives -1.
        if (fields.length > 4 && fields[4] != null && !fields[4].isEmpty()) {
            try {
                channelNo = Integer.parseInt(fields[4]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        messageLog = new AlarmLogInfoEx();
        if (msgType != null) {
            try {
                int msg = Integer.valueOf(msgType);
                messageLog.setAlarmType(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        messageLog.msgType = 3;
        messageLog.deviceName = notificationMessage;
        messageLog.displayTime = formatMessageTime(alarmMsgTime);
        messageLog.alarmTime = alarmMsgTime;
        messageLog.deviceSerial = deviceSerial;
        messageLog.channelNo = channelNo;
        return messageLog;
    }

    /**
     * 解析留言消息
     *
     * @param notificationMessage
     * @param fields              2,时间,设备序列号,通道号,消息类型,留言ID,留言类型
     */
    private static AlarmLogInfoEx parseVideoMessage(String notificationMessage, String[] fields) {
        AlarmLogInfoEx messageLog;
        int channelNo;
        // Five fields are required, and the fifth must be numeric, otherwise the result is null.
        // The message id and leave-message type are optional.
        if (fields.length < 5) {
            LogUtil.errorLog("NotificationReceiver", "messageType is not 2 or fields.length < 5");
            return null;
        }
        if (fields[0] == null || fields[1] == null || fields[2] == null) {
            LogUtil.errorLog("AnalyzePushMessageManager", "messageExt is not right");
            return null;
        }
        String alarmMsgTime = fields[1];
        String deviceSerial = fields[2];

        String strChannelNo = fields[3];
        int splitPosition = -1;
        channelNo = -1;
        if (strChannelNo != null && !fields[3].isEmpty()) {
            try {
                channelNo = Integer.parseInt(fields[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        int msgType = -1;
        try {
            msgType = Integer.parseInt(fields[4]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // -1 doubles as the failure mark, so a literal "-1" in the type field is also rejected.
        if (msgType == -1) {
            LogUtil.errorLog("AnalyzePushMessageManager", "msgType is not OK");
            return null;
        }

        String msgID = fields.length > 5 ? fields[5] : null;
        // 留言类型字段可能不存在
        String messageAddr = null;
        if (fields.length > 6) {
            messageAddr = fields[6];
        }
        messageLog = new AlarmLogInfoEx();
        messageLog.msgType = 2;
        messageLog.messageId = msgID;
        messageLog.deviceName = notificationMessage;
        messageLog.displayTime = formatMessageTime(alarmMsgTime);
        messageLog.alarmTime = alarmMsgTime;
        messageLog.deviceSerial = deviceSerial;
        messageLog.channelNo = channelNo;
        messageLog.setAlarmType(msgType);
        // The name is taken from the text before the last occurrence of the localized split
        // string. Without a context in LocalInfoManager, or with empty text, splitPosition stays
        // -1 and the camera lookup decides.
        if (LocalInfoManager.getInstance().context != null
                && !TextUtils.isEmpty(notificationMessage)) {
            splitPosition = notificationMessage.lastIndexOf(LocalInfoManager.getInstance().context
                    .getString(R.string.message_split_leavemessage));
        }
        if (splitPosition >= 0) {
            // For "Porch" followed by the split string and more text, deviceName becomes "Porch".
            messageLog.deviceName = notificationMessage.substring(0, splitPosition).trim();
        } else {
            // If the split string is missing, the camera name for serial and channel is used, and
            // failing that the whole notification text.
            CameraInfoEx cameraInfoEx = CameraManager.getInstance().findCamera(deviceSerial, channelNo);
            if (cameraInfoEx != null) {
                messageLog.deviceName = cameraInfoEx.getCameraName();
            } else {
                messageLog.deviceName = notificationMessage;
            }
        }
        // leaveMessageType is set only when a non-empty, numeric seventh field exists; otherwise
        // it keeps its default.
        if (messageAddr != null && !"".equals(messageAddr)) {
            try {
                messageLog.leaveMessageType = Integer.parseInt(messageAddr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return messageLog;
    }

    /**
     * 解析报警消息
     *
     * @param notificationMessage
     * @param fields              1,时间,设备序列号，通道号，报警类型
     */
    private static AlarmLogInfoEx parseAlarmMessage(String notificationMessage, String[] fields, String messageId) {
        // Five fields are required, and the fifth must be a numeric alarm type, otherwise the
        // result is null. Fields 5 to 9 are optional extras.
        int channelNo;
        int alarmType;
        AlarmLogInfoEx messageLog;
        if (fields.length < 5) {
            LogUtil.errorLog("NotificationReceiver", "messageType is not 1 or fields.length < 5");
            return null;
        }
        String alarmMsgTime = fields[1];
        String deviceSerial = fields[2];
        String strChannelNo = fields[3];
        int splitPosition = -1;
        channelNo = -1;
        if (strChannelNo != null && !fields[3].isEmpty()) {
            try {
                channelNo = Integer.parseInt(fields[3]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        alarmType = -1;
        try {
            alarmType = Integer.parseInt(fields[4]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (alarmType == -1) {
            LogUtil.errorLog("AnalyzePushMessageManager", "alarmType is not OK");
            return null;
        }
        String alarmPicUrl = null;
        String taskInfo = null;
        String bodyDefenceArea = null;
        String cloudAlarmAreaID = null;
        String cloudAlarmAreaName = null;
        if (fields.length > 5) {
            alarmPicUrl = fields[5];
        }
        if (fields.length > 6) {
            taskInfo = fields[6];
        }
        if (fields.length > 7) {
            bodyDefenceArea = fields[7];
        }
        if (fields.length > 8) {
            cloudAlarmAreaID = fields[8];
        }
        if (fields.length > 9) {
            cloudAlarmAreaName = fields[9];
        }

        // The tenth field, though held in cloudAlarmAreaName, is used only as the numeric
        // areaType. cloudAreaId comes from the ninth field. A missing or non-numeric value gives
        // 0.
        int alarmAreaType = 0;
        if (cloudAlarmAreaName != null) {// AreaTye就是出错，也不应该影响推送的解析
            try {
                alarmAreaType = Integer.parseInt(cloudAlarmAreaName);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        messageLog = new AlarmLogInfoEx();
        messageLog.msgType = 1;
        messageLog.deviceName = notificationMessage;
        messageLog.displayTime = formatMessageTime(alarmMsgTime);
        messageLog.alarmTime = alarmMsgTime;
        // The start time is the same as the push time.
        messageLog.alarmStartTime = alarmMsgTime;
        messageLog.deviceSerial = deviceSerial;
        messageLog.channelNo = channelNo;
        messageLog.setAlarmType(alarmType);
        messageLog.deleteStatus = 0;
        messageLog.eventKey = messageId;
        messageLog.cloudAreaId = cloudAlarmAreaID;
        messageLog.defenceArea = bodyDefenceArea;
        messageLog.areaType = alarmAreaType;
        // Name extraction is tried in order, and the first that matches wins. First comes the
        // localized alarm split string, then fixed English phrases for three alarm types, then a
        // second localized split string, and last the camera or device lookups.
        if (LocalInfoManager.getInstance().context != null
                && !TextUtils.isEmpty(notificationMessage)) {
            splitPosition = notificationMessage.lastIndexOf(LocalInfoManager.getInstance().context
                    .getString(R.string.message_split_alarm));
        }

        if (splitPosition >= 0) {
            messageLog.deviceName = notificationMessage.substring(0, splitPosition).trim();
        } else {
            AlarmType type = AlarmType.getAlarmTypeById(messageLog.alarmType);
            // For these three types, only the fixed English phrase is searched. If it is absent,
            // the name stays the full notification text, with no camera or device lookup.
            if (type == AlarmType.URGENT_BUTTON_ALARM) {
                int typeSplitPosition = notificationMessage.lastIndexOf("Emergency Alarm");
                if (typeSplitPosition >= 0) {
                    messageLog.deviceName = notificationMessage.substring(0, typeSplitPosition).trim();
                }
            } else if (type == AlarmType.BODY_ALARM) {
                int typeSplitPosition = notificationMessage.lastIndexOf("PIR Alarm");
                if (typeSplitPosition >= 0) {
                    messageLog.deviceName = notificationMessage.substring(0, typeSplitPosition).trim();
                }
            } else if (type == AlarmType.MOVE_MAGNETOMETER_ALARM) {
                int typeSplitPosition = notificationMessage.lastIndexOf("Open-close Detector Alarm");
                if (typeSplitPosition >= 0) {
                    messageLog.deviceName = notificationMessage.substring(0, typeSplitPosition).trim();
                }
            } else {
                // With message "<name><split2><type> (extra)", deviceName becomes "<name>".
                // alarmTypeName is the text from the split string up to the last "(", trimmed, so
                // it includes the split string itself.
                int typeSplitPosition = notificationMessage.lastIndexOf(LocalInfoManager.getInstance().context
                        .getString(R.string.message_split_alarm2));
                if (typeSplitPosition >= 0) {
                    messageLog.deviceName = notificationMessage.substring(0, typeSplitPosition).trim();
                    int parenPosition = notificationMessage.lastIndexOf("(");
                    // The check keeps the substring range valid. If "(" is absent (-1) or lies
                    // before the split string, alarmTypeName stays unset.
                    if (parenPosition >= typeSplitPosition) {
                        messageLog.alarmTypeName = notificationMessage.substring(typeSplitPosition, parenPosition).trim();
                    }
                } else {
                    // The fallback order is the camera name, then the device name, then the raw
                    // notification text.
                    CameraInfoEx cameraInfoEx = CameraManager.getInstance().findCamera(deviceSerial, channelNo);
                    if (cameraInfoEx != null) {
                        messageLog.deviceName = cameraInfoEx.getCameraName();
                    } else {
                        DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(deviceSerial);
                        if (deviceInfoEx != null) {
                            messageLog.deviceName = deviceInfoEx.getDeviceName();
                        } else {
                            messageLog.deviceName = notificationMessage;
                        }
                    }
                }
            }

        }


        // Picture URLs are built only when field 5 exists. Defence-area URLs are built only when
        // fields 5 and 7 both exist, and any exception there is swallowed so the log is still
        // returned.
        if (alarmPicUrl != null) {
            AlarmPicUrlManager.buildPicUrl(deviceSerial, alarmPicUrl, messageLog);
            if (bodyDefenceArea != null) {
                try {
                    AlarmPicUrlManager.buildPicUrls(deviceSerial, bodyDefenceArea, messageLog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (taskInfo != null) {
            messageLog.taskInfo = taskInfo;
        }

        return messageLog;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss"-style text with at least ten characters, otherwise substring
     * throws and the exception leaves the calling parser. The first ten characters are compared
     * with today's date in the device's default time zone. On a match, the localized "today" word
     * is prefixed to the text from index 11, giving "<today> 08:30:00". Any other date is returned
     * unchanged.
     */
    private static String formatMessageTime(String messageTime) {
        String dateStr = messageTime.substring(0, 10).trim();
        String curDateStr = DateFormat.format("yyyy-MM-dd", new Date()).toString();
        if (dateStr.equals(curDateStr)) {
            return LocalInfoManager.getInstance().context.getString(R.string.today) + " " + messageTime.substring(11);
        } else {
            return messageTime;
        }
    }

}
