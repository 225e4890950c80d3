/*
 * Keeps the model class and the DbSession given at construction and turns each Dao call into one
 * call to an abstract db method. The no-argument selectOne, select and count pass a null query, so
 * each db method taking a query must accept null. Writes and deletes filter their input first: a
 * null model or a null or empty list never reaches dbInsertOrUpdate or dbDelete. truncate and the
 * query calls pass straight through.
 */
package com.oblatix.ezdatasource.db;

import com.oblatix.ezdatasource.db.model.ModelHolder;

import java.util.List;

/**
 * The public Dao calls, each handed to the database-specific db* method of the subclass.
 */
public abstract class BaseDao<Model, Key> implements Dao<Model> {

    protected final Class<Model> mModelClass;
    private final DbSession mDbSession;

    protected BaseDao(Class<Model> modelClass, DbSession dbSession) {
        mModelClass = modelClass;
        mDbSession = dbSession;
    }

    public DbSession getDbSession() {
        return mDbSession;
    }

    /**
     * Declared for subclasses; none of the methods in this class call it.
     */
    protected abstract ModelHolder<Model, Key> newModelHolder();

    protected abstract Model dbSelectOne(Query query);

    protected abstract List<Model> dbSelect(Query query);

    protected abstract void dbInsertOrUpdate(Model model);

    protected abstract void dbInsertOrUpdate(List<Model> models);

    protected abstract void dbDelete(Model model);

    protected abstract void dbDelete(List<Model> models);

    protected abstract void dbTruncate();

    protected abstract long dbCount(Query query);

    @Override
    public Model selectOne() {
        return dbSelectOne(null);
    }

    @Override
    public Model selectOne(Query query) {
        return dbSelectOne(query);
    }

    @Override
    public List<Model> select() {
        return dbSelect(null);
    }

    @Override
    public List<Model> select(Query query) {
        return dbSelect(query);
    }

    @Override
    public void insertOrUpdate(Model model) {
        if (model != null) {
            dbInsertOrUpdate(model);
        }
    }

    @Override
    public void insertOrUpdate(List<Model> models) {
        // An empty list is a no-op, so subclasses may assume at least one model.
        if (models != null && !models.isEmpty()) {
            dbInsertOrUpdate(models);
        }
    }

    @Override
    public void delete(Model model) {
        if (model != null) {
            dbDelete(model);
        }
    }

    @Override
    public void delete(List<Model> models) {
        if (models != null && !models.isEmpty()) {
            dbDelete(models);
        }
    }

    @Override
    public void truncate() {
        dbTruncate();
    }

    @Override
    public long count() {
        return dbCount(null);
    }

    @Override
    public long count(Query query) {
        return dbCount(query);
    }
}
