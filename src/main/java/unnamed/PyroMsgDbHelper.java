/*
 * Opens the PyroMsg database at schema version 1 and creates the pyromsg table on first use. Its
 * autoincrement id drives the trimming in readMessages, and the table also has two reserve columns
 * that nothing here writes.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PyroMsgDbHelper extends SQLiteOpenHelper {
    private Context context;

    public PyroMsgDbHelper(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("create table pyromsg (id integer primary key autoincrement, messageId text, userName text, panelId text, areaName text, eventInfo text, isRead integer, time text, inputName text, deviceName text,alarmType integer, nReserve1 integer, chReserve1 text)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
