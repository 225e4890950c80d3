/*
 * Stores log events in a local SQLite database until they are sent, together with the time each
 * system last reported. DbHelper creates and upgrades the schema. DbSession objects share one
 * static helper and one writable connection through a reference count: each constructor increments
 * it and opens the database for the first session, and each release decrements it and closes the
 * connection at zero. Reads and cleanup only consider events from the last 15 days.
 */
package com.oblatix.ezvizlog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class DbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ezvizlog.db";
	private static final int DATABASE_VERSION = 3;
	/**
	 * 15 days in milliseconds: 15 × 24 × 60 × 60 × 1000 = 1,296,000,000; the long literals keep
	 * the product in long arithmetic.
	 */
	private static final long EXPIRE_TIME = 15 * 24 * 60 * 60L * 1000L;

	private DbHelper(Context context, String dbNamePrefix) {
		// A null or empty prefix gives the plain file name, while prefix "a" gives
		// "a_ezvizlog.db".
		super(
				context,
				TextUtils.isEmpty(dbNamePrefix) ? DATABASE_NAME : dbNamePrefix
						+ "_" + DATABASE_NAME, null, DATABASE_VERSION);
		LogHelper.d("db dbNamePrefix=" + dbNamePrefix + " | version=" + DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS event(_id INTEGER PRIMARY KEY AUTOINCREMENT, content VARCHAR, time INTEGER, systemName VARCHAR)");

		// 记录每一个系统的最后上报时间
		db.execSQL("CREATE TABLE IF NOT EXISTS last_report_time(systemName VARCHAR PRIMARY KEY, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps one version at a time. From version 1, case 1 adds the systemName column and falls
		// through into case 2; the next pass runs case 2 again, where IF NOT EXISTS makes it a
		// no-op.
		while (oldVersion < newVersion) {
			switch (oldVersion++) {
			case 1: // 1 -> 2
				db.execSQL("ALTER TABLE event ADD systemName VARCHAR");
			case 2: // 2 -> 3
				db.execSQL("CREATE TABLE IF NOT EXISTS last_report_time(systemName VARCHAR PRIMARY KEY, time INTEGER)");
				break;
			}
		}
	}

	static class EventModel {
		long id;
		String content;
		long time;
		String systemName;
	}

	/**
	 * Connection state is static, so all sessions share it. The prefix only matters when the
	 * helper is first created, and later sessions reuse that file.
	 */
	static class DbSession {
		private static DbHelper helper;
		private static SQLiteDatabase db;
		private static int dbCount;

		DbSession(Context context, String dbNamePrefix) {
			synchronized (DbSession.class) {
				if (helper == null) {
					helper = new DbHelper(context, dbNamePrefix);
					dbCount = 0;
				}
				++dbCount;
				// After release has closed the database at count zero, the next session reopens it
				// from the retained helper.
				if (dbCount == 1) {
					db = helper.getWritableDatabase();
				}
			}
		}

		long insert(String systemName, String json) {
			ContentValues values = new ContentValues();
			values.put("content", json);
			long time = System.currentTimeMillis();
			values.put("time", time);
			values.put("systemName", systemName);
			// Returns the new row id, or -1 if the insert fails; the last-report time is updated
			// either way with the same timestamp.
			long id = db.insert("event", null, values);
			LogHelper.d("db insert > id=" + id + " | json=" + json);

			// 更新最后上报时间
			updateLastReportTime(systemName, time);
			return id;
		}

		void updateLastReportTime(String systemName, long time) {
			ContentValues values = new ContentValues();
			values.put("systemName", systemName);
			values.put("time", time);
			// systemName is the primary key, so replace keeps one row per system and overwrites
			// its time.
			db.replace("last_report_time", null, values);
		}

		void beginTransaction() {
			db.beginTransaction();
		}

		void endTransaction() {
			db.endTransaction();
		}

		/**
		 * Only marks the transaction successful; the following endTransaction commits it, and
		 * without this call it rolls back.
		 */
		void commit() {
			db.setTransactionSuccessful();
		}

		void delete(long id) {
			db.delete("event", "_id = ?", new String[] { String.valueOf(id) });
			LogHelper.d("db delete > id=" + id);
		}

		void detele(List<EventModel> eventModels) {
			if (eventModels != null && eventModels.size() > 0) {
				StringBuilder buf = new StringBuilder();
				for (EventModel em : eventModels) {
					buf.append(em.id);
					buf.append(',');
				}
				// Drops the trailing comma, so ids 3 and 7 give "IN (3,7)". Ids are numbers, so
				// the concatenation holds only digits and commas.
				buf.deleteCharAt(buf.length() - 1);
				db.execSQL("DELETE FROM event WHERE _id IN (" + buf.toString()
						+ ")");
				LogHelper.d("db deteleAll > count=" + eventModels.size());
			}
		}

		List<EventModel> selectAll() {
			return selectAll(500);
		}

		private List<EventModel> selectAll(int maxCount) {
			List<EventModel> eventModels = new ArrayList<EventModel>();

			// Keeps rows whose time is at or after now minus 15 days, at most maxCount of them
			// (500 from selectAll); older rows are left for clearDirty.
			Cursor cursor = db.rawQuery(
					"SELECT * FROM event WHERE time >= ? LIMIT ?",
					new String[] {
							Long.toString(System.currentTimeMillis()
									- EXPIRE_TIME), Integer.toString(maxCount) });

			while (cursor.moveToNext()) {
				EventModel eventModel = new EventModel();
				eventModel.id = cursor.getLong(cursor.getColumnIndex("_id"));
				eventModel.content = cursor.getString(cursor
						.getColumnIndex("content"));
				eventModel.time = cursor.getLong(cursor.getColumnIndex("time"));
				eventModel.systemName = cursor.getString(cursor
						.getColumnIndex("systemName"));
				eventModels.add(eventModel);
			}
			LogHelper.d("db selectAll > count=" + cursor.getCount());
			cursor.close();
			return eventModels;
		}

		int clearDirty() {
			int count = db.delete("event", "time < ?", new String[] { Long
					.toString(System.currentTimeMillis() - EXPIRE_TIME) });
			LogHelper.d("db clearDirty > count=" + count);
			return count;
		}

		long selectLastReportTime(String systemName) {
			Cursor cursor = db
					.rawQuery(
							"SELECT time FROM last_report_time WHERE systemName = ?",
							new String[] { systemName });
			// 0 means the system has no recorded report; the primary key allows at most one row.
			long time = 0;
			while (cursor.moveToNext()) {
				time = cursor.getLong(cursor.getColumnIndex("time"));
			}
			cursor.close();
			return time;
		}

		void release() {
			synchronized (DbSession.class) {
				--dbCount;
				if (dbCount == 0) {
					db.close();
				}
			}
		}
	}
}
