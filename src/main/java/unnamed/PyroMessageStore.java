/*
 * Keeps alarm messages in a local SQLite table through a single lazily created store, reading them
 * for the logged-in user and marking them read. getMessages emits one list and completes while
 * holding the store's lock. The filter and writer classes take that same lock before using the
 * shared database field. Each operation opens its own connection and closes it when done.
 */
package unnamed;

import rx.Subscriber;

import rx.Observable;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.videogo.pre.model.user.UserInfo;
import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.ArrayList;
import java.util.List;

public class PyroMessageStore {
    private static PyroMessageStore instance;
    public SQLiteDatabase database;
    public PyroMsgDbHelper dbHelper;

    /**
     * Double-checked creation keeps the application context, so the store does not hold on to an
     * activity.
     */
    public static PyroMessageStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PyroMessageStore.class) {
                if (instance == null) {
                    instance = new PyroMessageStore(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private PyroMessageStore(Context context) {
        dbHelper = new PyroMsgDbHelper(context, "PyroMsg.DB");
    }

    public final Observable<List<PyroMsgInfo>> getMessages() {
        return Observable.create(new Observable.OnSubscribe<List<PyroMsgInfo>>() {
            @Override
            public final void call(Subscriber<? super List<PyroMsgInfo>> subscriber) {
                synchronized (PyroMessageStore.this) {
                    subscriber.onNext(readMessages());
                    subscriber.onCompleted();
                }
            }
        });
    }

    /**
     * Reads this user's rows, reverses them relative to cursor order, trims to 100 and closes the
     * connection.
     */
    public final List<PyroMsgInfo> readMessages() {
        List<PyroMsgInfo> infos = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            UserInfo userInfo = UserInfoRepository.getUserInfoRequest().local();
            cursor = database.rawQuery("select * from pyromsg where userName = ? ",
                    new String[]{userInfo != null ? userInfo.getFullLoginAccount() : ""});
            if (cursor.moveToFirst()) {
                do {
                    PyroMsgInfo info = new PyroMsgInfo();
                    // Column indexes follow the create statement in PyroMsgDbHelper (id,
                    // messageId, userName, panelId, ...), so reordering those columns breaks this
                    // mapping; the panelId column fills deviceSerial.
                    info.id = cursor.getInt(0);
                    info.messageId = cursor.getString(1);
                    info.userName = cursor.getString(2);
                    info.deviceSerial = cursor.getString(3);
                    info.areaName = cursor.getString(4);
                    info.eventDetail = cursor.getString(5);
                    info.readStatus = cursor.getInt(6);
                    info.eventTime = cursor.getString(7);
                    info.inputName = cursor.getString(8);
                    info.deviceName = cursor.getString(9);
                    info.alarmType = cursor.getInt(10);
                    // Inserting at index 0 reverses the cursor order, putting the last row read
                    // first.
                    infos.add(0, info);
                }
                while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any query or read error is only printed, and the rows read so far still go through
            // trimming and are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        // keep only the newest 100 messages
        if (infos.size() > 100) {
            // Example: with 103 rows, i is 3, the delete uses the id at index 100, the first entry
            // past the kept 100, and indexes 102, 101 and 100 are dropped from the list; the
            // delete has no userName filter, so it applies to all users' rows.
            int i = infos.size() - 100;
            database.execSQL("delete from pyromsg where id <= ?", new String[]{"" + infos.get(infos.size() - i).id});
            int size = infos.size();
            for (int j = 1; j <= i; j++) {
                infos.remove(infos.get(size - j));
            }
        }
        database.close();
        return infos;
    }

    /**
     * Sets one message's isRead to 1 by messageId, using its own writable connection.
     */
    public final void markAsRead(PyroMsgInfo info) {
        database = dbHelper.getWritableDatabase();
        database.execSQL(
                "update pyromsg set isRead = 1 where messageId = ?",
                new String[] {info.messageId}
        );
        database.close();
    }
}
