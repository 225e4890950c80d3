/*
 * RxJava action that marks every message in a received list of PyroMsgInfo as read by messageId.
 * It holds the store's lock because it reuses the store's shared database field, opening one
 * connection and closing it after the loop.
 */
package unnamed;

import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.List;

import rx.functions.Action1;

public final class PyroMessageFilter implements Action1 {
    final PyroMessageStore store;

    public PyroMessageFilter(PyroMessageStore store) {
        this.store = store;
    }

    @Override
    public final void call(Object obj) {
        List messages = (List) obj;
        synchronized (store) {
            store.database = store.dbHelper.getWritableDatabase();
            for (int i = 0; i < messages.size(); i++) {
                PyroMsgInfo info = (PyroMsgInfo) messages.get(i);
                store.database.execSQL(
                        "update pyromsg set isRead = 1 where messageId = ?",
                        new String[]{info.messageId}
                );
            }
            store.database.close();
        }
    }
}
