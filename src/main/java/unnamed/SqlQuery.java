package unnamed;

/**
 * A query's SQL text and the arguments that it binds to a statement.
 */
public interface SqlQuery {
    String getSql();

    void bindTo(SqlBinder binder);
}
