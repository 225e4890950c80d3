/*
 * Adapts an Android SQLiteProgram to the SqlBinder interface. Every bind call and close is
 * forwarded unchanged, so index rules follow SQLiteProgram, where parameter indices start at 1.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

/**
 * 辅助类，它是SQLiteProgram的包装类。
 * <ul>
 * <li>它实现了{@link SqlBinder}接口。
 * <li>它用SQLiteProgram方法。
 * </ul>
 */
class SqliteProgramBinder implements SqlBinder {
	/** SQLIite语句 */
	private final SQLiteProgram program;

	/**
	 * 构造方法。
	 * 
	 * @param program
	 *            被封装的SQLIte语句。
	 */
	SqliteProgramBinder(SQLiteProgram program) {
		// The reference is stored as given, so closing this binder closes the program for anyone
		// else holding it.
		this.program = program;
	}

	@Override
	public final void bindNull(int index) {
		program.bindNull(index);
	}

	@Override
	public final void bindLong(int index, long value) {
		program.bindLong(index, value);
	}

	@Override
	public final void bindDouble(int index, double value) {
		program.bindDouble(index, value);
	}

	@Override
	public final void bindString(int index, String value) {
		// SQLiteProgram rejects a null string here; bindNull is the route for nulls.
		program.bindString(index, value);
	}

	@Override
	public final void bindBlob(int index, byte[] value) {
		program.bindBlob(index, value);
	}

	@Override
	public void close() {
		program.close();
	}
}
