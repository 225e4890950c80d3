/*
 * RxJava OnSubscribe that inserts a captured list of PyroMsgInfo as rows in the pyromsg table,
 * then asks MessageController to update the main tab. The subscriber argument is not used; all the
 * work happens under the store's lock on one writable connection.
 */
package unnamed;

import rx.Observable;

import android.content.ContentValues;
import android.content.Context;

import com.videogo.pre.model.user.UserInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.List;

public final class PyroMessageWriter implements Observable.OnSubscribe {
    final PyroMessageStore store;
    final List messages;
    final Context context;

    public PyroMessageWriter(PyroMessageStore store, List messages, Context context) {
        this.store = store;
        this.messages = messages;
        this.context = context;
    }

    @Override
    public final void call(Object obj) {
        synchronized (store) {
            store.database = store.dbHelper.getWritableDatabase();
            for (int i = 0; i < messages.size(); i++) {
                final PyroMsgInfo info = (PyroMsgInfo) messages.get(i);
                ContentValues values = new ContentValues();
                values.put("messageId", info.messageId);
                values.put("areaName", info.areaName);
                // Bean fields map to differently named columns: deviceSerial to panelId,
                // eventDetail to eventInfo, eventTime to time.
                values.put("panelId", info.deviceSerial);
                values.put("eventInfo", info.eventDetail);
                values.put("time", info.eventTime);
                values.put("isRead", info.readStatus);
                // The current user is looked up for every message and stored as userName, the
                // column readMessages filters on.
                UserInfo userInfo = UserInfoRepository.getUserInfoRequest().local();
                values.put("userName", userInfo != null ? userInfo.getFullLoginAccount() : "");
                values.put("inputName", info.inputName);
                values.put("deviceName", info.deviceName);
                values.put("alarmType", info.alarmType);
                store.database.insert("pyromsg", null, values);
            }
            store.database.close();
            // Runs after the connection is closed and still inside the lock, so the tab update
            // follows the completed inserts.
            MessageController.getInstance().updateMainTab(context);
        }
    }
}
