/*
 * Carries an SQL string with optional positional arguments, and bindTo hands each argument to a
 * SqlBinder through the binder method that matches its runtime type, so getSql and bindTo together
 * describe one parameterized statement.
 */
package unnamed;

public final class BindableQuery implements SqlQuery {
    private final Object[] bindArgs;
    private final String sql;

    public BindableQuery(String s) {
        this(s, null);
    }

    public BindableQuery(String s, Object[] objects) {
        this.sql = s;
        this.bindArgs = objects;
    }

    @Override
    public final void bindTo(SqlBinder binder) {
        // A null argument array binds nothing; otherwise the index is bumped before binding, so
        // array slot 0 goes to parameter 1 and slot 1 to parameter 2.
        Object[] objects = bindArgs;
        if (objects != null) {
            for (int i = 0, length = objects.length; i < length; ) {
                Object o = objects[i];
                i++;
                if (o == null) {
                    binder.bindNull(i);
                } else if (o instanceof byte[]) {
                    binder.bindBlob(i, (byte[]) o);
                } else if (o instanceof Float) {
                    // Float widens to double, and Integer, Short, Byte and Boolean all go through
                    // bindLong; true binds 1 and false binds 0.
                    binder.bindDouble(i, ((Float) o).floatValue());
                } else if (o instanceof Double) {
                    binder.bindDouble(i, (double) (Double) o);
                } else if (o instanceof Long) {
                    binder.bindLong(i, (long) (Long) o);
                } else if (o instanceof Integer) {
                    binder.bindLong(i, (int) (Integer) o);
                } else if (o instanceof Short) {
                    binder.bindLong(i, (short) (Short) o);
                } else if (o instanceof Byte) {
                    binder.bindLong(i, (byte) (Byte) o);
                } else if (o instanceof String) {
                    binder.bindString(i, (String) o);
                } else if (o instanceof Boolean) {
                    binder.bindLong(i, (boolean) (Boolean) o ? 1 : 0);
                } else {
                    // Any other type, such as a Character, stops binding with an exception that
                    // names the 1-based index.
                    throw new IllegalArgumentException("Cannot bind " + o + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
            }
        }
    }

    @Override
    public final String getSql() {
        return this.sql;
    }
}
