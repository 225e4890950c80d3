/*
 * Bridges the alarm requests in AlarmRepository to the network and to the message controller.
 * Building an instance creates two API services from RetrofitFactory: filterApi serves the alarm
 * filter query, and messageApi serves the delete and mark-read calls. The two static methods do
 * not use those services. They forward to MessageController to load one device's alarm logs or to
 * refresh the unread count.
 */
package unnamed;

import com.oblatix.ezdatasource.BaseDataSource;
import com.oblatix.ezdatasource.BaseRepository;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.pre.http.api.FilterApi;
import com.videogo.pre.http.api.MessageApi;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

public final class AlarmRemoteSource extends BaseDataSource {
    public FilterApi filterApi;
    public MessageApi messageApi;

    public AlarmRemoteSource(BaseRepository repository) {
        super(repository);
        filterApi = RetrofitFactory.getDomainRetrofitType1().create(FilterApi.class);
        messageApi = RetrofitFactory.getDomainRetrofit().create(MessageApi.class);
    }

    public static ArrayList<AlarmLogInfoEx> queryAlarmLogs(String deviceSerial) throws VideoGoNetSDKException {
        ArrayList<AlarmLogInfoEx> alarmLogInfoExArrayList = new ArrayList<>();
        // The controller's list is copied into a fresh ArrayList that the caller owns. If
        // loadAlarmLogs returned null, addAll would throw NullPointerException.
        List<AlarmLogInfoEx> loadAlarmLogs = MessageController.getInstance().loadAlarmLogs(deviceSerial);
        alarmLogInfoExArrayList.addAll(loadAlarmLogs);
        return alarmLogInfoExArrayList;
    }

    public static void syncAlarmLogs() throws VideoGoNetSDKException {
        MessageController.getInstance().refreshUnreadCount(LocalInfoManager.getInstance().context);
    }
}
