package unnamed;

import android.content.Context;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.eventbus.UnreadMessageEvent;
import com.videogo.pre.http.api.MessageApi;
import com.videogo.pre.http.bean.message.AlarmListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.resp.MsgCount;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's unread messages: the counts (read from the server, then kept as alarms arrive or are
 * read) shown on the main tab through a sticky UnreadMessageEvent, and the pages of alarm messages.
 */
public final class MessageController {

    private static final int PAGE_SIZE = 20;

    private static MessageController instance;

    /** The unread counts; none before the first read from the server. */
    public MsgCount unreadInfo;

    private MessageApi messageApi;

    private MessageController() {
    }

    public static synchronized MessageController getInstance() {
        if (instance == null) {
            instance = new MessageController();
        }
        return instance;
    }

    /** The page of alarm messages after the one with id lastId ("" for the newest). */
    public List<AlarmLogInfoEx> loadAlarmLogs(String lastId) throws VideoGoNetSDKException {
        if (messageApi == null) {
            messageApi = RetrofitFactory.getDomainRetrofit().create(MessageApi.class);
        }
        AlarmListResp resp;
        try {
            resp = messageApi.getAlarms(0, lastId, PAGE_SIZE).toBlocking().first();
        } catch (RuntimeException e) {
            if (e.getCause() instanceof VideoGoNetSDKException) {
                throw (VideoGoNetSDKException) e.getCause();
            }
            throw new VideoGoNetSDKException(String.valueOf(e.getMessage()), 99999);
        }
        if (resp.resultCode != 0) {
            throw new VideoGoNetSDKException(resp.resultDes, resp.resultCode);
        }
        return resp.alarms != null ? resp.alarms : new ArrayList<AlarmLogInfoEx>();
    }

    /** Reads the unread counts from the server and shows them. */
    public void refreshUnreadCount(Context context) throws VideoGoNetSDKException {
        MsgCount count = RestApiManager.getInstance().getUnreadMsgCount();
        if (count != null) {
            unreadInfo = count;
        }
        updateMainTab(context);
    }

    public void refreshMainTab() throws VideoGoNetSDKException {
        refreshUnreadCount(LocalInfoManager.getInstance().context);
    }

    /** refreshUnreadCount where a failure only leaves the counts as they were. */
    public void updateUnreadCount() {
        try {
            refreshMainTab();
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
    }

    /** An alarm arrived. */
    public synchronized void increaseAlarmCount(Context context) {
        MsgCount count = counts();
        count.setAlarmCount(count.getAlarmCount() + 1);
        count.setTotalCount(count.getTotalCount() + 1);
        updateMainTab(context);
    }

    /** An unread alarm was read or deleted. */
    public synchronized void decreaseAlarmCount(Context context) {
        MsgCount count = counts();
        if (count.getAlarmCount() > 0) {
            count.setAlarmCount(count.getAlarmCount() - 1);
            count.setTotalCount(Math.max(0, count.getTotalCount() - 1));
        }
        updateMainTab(context);
    }

    /** All alarms were marked read. */
    public void checkAllUnreadMessages(Context context) {
        clearUnreadMessages(context);
    }

    /** No unread alarm is left (all read or deleted); leave messages keep their count. */
    public synchronized void clearUnreadMessages(Context context) {
        MsgCount count = counts();
        count.setTotalCount(Math.max(0, count.getTotalCount() - count.getAlarmCount()));
        count.setAlarmCount(0);
        updateMainTab(context);
    }

    /** Shows the counts on the main tab. */
    public synchronized void updateMainTab(Context context) {
        MsgCount count = counts();
        EventBus.getDefault().postSticky(new UnreadMessageEvent(count.getTotalCount(), count.getAlarmCount(),
                count.getLeaveCount()));
    }

    private MsgCount counts() {
        if (unreadInfo == null) {
            unreadInfo = new MsgCount();
        }
        return unreadInfo;
    }
}
