package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.hikvision.hikconnect.message.MessageUtils;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pre.http.api.FilterApi;
import com.videogo.pre.http.bean.message.FilterListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.message.FilterAlarmInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's alarm pages and the unread message counts of the message tab: the alarm and leave
 * message counts come from the server (refreshUnreadCount), alarms pushed, read or deleted in the app
 * move the alarm count in between, and the unread Pyronix messages are counted from their store.
 * Every change posts a sticky UnreadMessageEvent, which the main tab shows.
 */
public final class MessageController {
    private static final String TAG = "MessageController";
    private static final int PAGE_SIZE = 15;
    private static MessageController instance;

    private int alarmCount;
    private int leaveCount;
    private int pyroCount;

    private MessageController() {
    }

    public static synchronized MessageController getInstance() {
        if (instance == null) {
            instance = new MessageController();
        }
        return instance;
    }

    /**
     * The page of the user's alarms that follows the held alarm with logId lastLogId; an empty id
     * (or one not held) gives the newest page.
     */
    public List<AlarmLogInfoEx> loadAlarmLogs(String lastLogId) throws VideoGoNetSDKException {
        int offset = 0;
        if (!TextUtils.isEmpty(lastLogId)) {
            List<AlarmLogInfoEx> held = AlarmLogManager.getInstance().getAlarmLogs();
            for (int i = 0; held != null && i < held.size(); i++) {
                if (lastLogId.equals(held.get(i).logId)) {
                    offset = i + 1;
                    break;
                }
            }
        }
        FilterApi filterApi = RetrofitFactory.getDomainRetrofitType1().create(FilterApi.class);
        FilterListResp resp = filterApi.getAlarmBySerialAndTime(PAGE_SIZE, -1, -1, "", "", "", offset).execute();
        List<AlarmLogInfoEx> logs = new ArrayList<AlarmLogInfoEx>();
        if (resp != null && resp.alarms != null) {
            for (FilterAlarmInfo info : resp.alarms) {
                logs.add(MessageUtils.toAlarmLogInfo(info));
            }
        }
        return logs;
    }

    /**
     * Takes the unread counts from the server and shows them.
     */
    public void refreshUnreadCount(Context context) throws VideoGoNetSDKException {
        MsgCount msgCount = RestApiManager.getInstance().getUnreadMsgCount();
        if (msgCount != null) {
            alarmCount = msgCount.alarmCount;
            leaveCount = msgCount.leaveCount;
        }
        updateMainTab(context);
    }

    public void refreshMainTab() throws VideoGoNetSDKException {
        refreshUnreadCount(LocalInfoManager.getInstance().context);
    }

    public void updateUnreadCount() {
        try {
            refreshMainTab();
        } catch (VideoGoNetSDKException e) {
            AndroidpnLog.error(TAG, "updateUnreadCount: " + e.getErrorCode());
        }
    }

    public void increaseAlarmCount(Context context) {
        alarmCount++;
        postCounts();
    }

    public void decreaseAlarmCount(Context context) {
        if (alarmCount > 0) {
            alarmCount--;
        }
        postCounts();
    }

    /** All alarms were marked read. */
    public void checkAllUnreadMessages(Context context) {
        alarmCount = 0;
        postCounts();
    }

    /** All alarms were deleted. */
    public void clearUnreadMessages(Context context) {
        alarmCount = 0;
        postCounts();
    }

    /**
     * Counts the unread Pyronix messages again and shows all counts.
     */
    public void updateMainTab(Context context) {
        if (context != null) {
            int unread = 0;
            for (PyroMsgInfo info : PyroMessageStore.getInstance(context).readMessages()) {
                if (info.readStatus == 0) {
                    unread++;
                }
            }
            pyroCount = unread;
        }
        postCounts();
    }

    private void postCounts() {
        EventBus.getDefault().postSticky(new UnreadMessageEvent(alarmCount + leaveCount + pyroCount, alarmCount, leaveCount));
    }
}
