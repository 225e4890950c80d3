/*
 * Translates the data layer's Query and Condition objects into Realm queries and carries out the
 * base DAO's read, write, delete and count operations on the Realm held by the current DbSession.
 * Each operation looks that Realm up afresh through getRealm(), builds a query over mModelClass
 * and lets setConditions append the query's conditions in list order; selects may also add
 * sorting. Writes and deletes run against the Realm first and only then report the affected models
 * to the session's change or delete listeners, so a Realm call that throws leaves the listeners
 * uninformed.
 */
package com.oblatix.ezdatasource.db;

import com.oblatix.ezdatasource.utils.Logger;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.azq;
import unnamed.azu;
import unnamed.baw;

/**
 * <p/>
 * Dao基础实现类，同时是Dao的Facade，继承并实现自定义方法，默认提供CRUD基础操作
 * <p/>
 */
public abstract class RealmDao<Model extends azq, Key> extends BaseDao<Model, Key> {

    /**
     * Subclasses pass their model class and their session on to BaseDao; the session's db object
     * must be a Realm, because getRealm casts it.
     */
    protected RealmDao(Class<Model> modelClass, DbSession dbSession) {
        super(modelClass, dbSession);
    }

    /**
     * Get realm.
     */
    private Realm getRealm() {
        // The cast throws ClassCastException if the session holds some other kind of database
        // object. The Realm is looked up on each call and is not kept in a field.
        return (Realm) getDbSession().getDbObject();
    }


    @Override
    protected Model dbSelectOne(Query query) {
        // Each operation except dbCount logs the DAO's class name and the calling thread's id on
        // entry.
        Logger.d(getClass().getSimpleName() + " dbSelectOne <thread=" + Thread.currentThread().getId() + ">");
        azu<Model> realmQuery = getRealm().a(mModelClass);
        setConditions(realmQuery, query);

        Model result = realmQuery.g();
        // A null query leaves the query unfiltered, so the search covers all rows of the model
        // class. The method returns null when nothing matches. Otherwise the caller gets what the
        // Realm's d() returns for the found object, not the found object itself.
        if (result != null) {
            return getRealm().d(result);
        }

        return null;
    }

    @Override
    protected List<Model> dbSelect(Query query) {
        Logger.d(getClass().getSimpleName() + " dbSelect <thread=" + Thread.currentThread().getId() + ">");
        azu<Model> realmQuery = getRealm().a(mModelClass);
        setConditions(realmQuery, query);

        // Sorting is applied only when a non-null query has at least one sort entry. Each entry's
        // key is a field name and its Boolean picks the direction: true gives ASCENDING and false
        // gives DESCENDING. A null Boolean throws NullPointerException on unboxing. Example:
        // entries age=true, name=false give fields [age, name] with [ASCENDING, DESCENDING]. The
        // shared index keeps the two arrays aligned, and field priority follows the map's
        // iteration order.
        if (query != null && query.sorts.size() != 0) {
            String[] sortsFirst = new String[query.sorts.size()];
            io.realm.Sort[] sortsSecond = new io.realm.Sort[query.sorts.size()];

            int index = 0;
            for (Map.Entry<String, Boolean> order : query.sorts.entrySet()) {
                sortsFirst[index] = order.getKey();
                sortsSecond[index] = order.getValue() ? io.realm.Sort.ASCENDING : io.realm.Sort.DESCENDING;
                index++;
            }
            // Both branches pass the query result to the Realm's a() and return what that call
            // gives.
            return getRealm().a(realmQuery.a(sortsFirst, sortsSecond).f());
        }

        return getRealm().a(realmQuery.f());
    }

    @Override
    protected void dbInsertOrUpdate(Model model) {
        Logger.d(getClass().getSimpleName() + " dbInsertOrUpdate <thread=" + Thread.currentThread().getId() + ">");

        // The write comes first; if it throws, listenChanged is never reached.
        getRealm().c(model);

        // Listeners receive a one-element list holding the instance the caller passed in.
        getDbSession().listenChanged(Collections.singletonList(model));
    }

    @Override
    protected void dbInsertOrUpdate(List<Model> models) {
        Logger.d(getClass().getSimpleName() + " dbInsertOrUpdate <thread=" + Thread.currentThread().getId() + ">");

        // The whole list is written in one call and then reported to listenChanged as a single
        // batch in the caller's list; an empty list still triggers that notification.
        getRealm().a(models);

        getDbSession().listenChanged(models);
    }

    @Override
    protected void dbDelete(Model model) {
        Logger.d(getClass().getSimpleName() + " dbDelete <thread=" + Thread.currentThread().getId() + ">");

        // Models that are baw instances go straight to RealmObject.a. Any other model is first
        // passed to the Realm's b(), and RealmObject.a receives that result instead.
        if (model instanceof baw){
            RealmObject.a(model);
        } else {
            RealmObject.a(getRealm().b(model));
        }

        // Listeners get the caller's model, not the object that b() returned.
        getDbSession().listenDeleted(Collections.singletonList(model));
    }

    @Override
    protected void dbDelete(List<Model> models) {
        Logger.d(getClass().getSimpleName() + " dbDelete <thread=" + Thread.currentThread().getId() + ">");

        // Each model is handled like the single-item delete. If one model throws midway, the
        // models before it stay deleted and listenDeleted is skipped.
        for (Model model : models) {
            if (model instanceof baw){
                RealmObject.a(model);
            } else {
                RealmObject.a(getRealm().b(model));
            }
        }

        // Listeners are told once, with the caller's whole list, and only after every model has
        // gone through; an empty list still reaches them.
        getDbSession().listenDeleted(models);
    }

    @Override
    protected void dbTruncate() {
        Logger.d(getClass().getSimpleName() + " dbTruncate <thread=" + Thread.currentThread().getId() + ">");

        // Fetches every row of the model class with no conditions and reuses the list delete, so
        // listeners get the removed rows as one batch, exactly as for an explicit delete.
        dbDelete(getRealm().a(mModelClass).f());
    }

    @Override
    protected long dbCount(Query query) {
        // Applies the same conditions as dbSelect but skips sorting, since order can't change a
        // count.
        azu<Model> realmQuery = getRealm().a(mModelClass);
        setConditions(realmQuery, query);
        return realmQuery.e();
    }

    /**
     * Conditions are appended in list order. BEGIN_GROUP, END_GROUP, OR and NOT each become a call
     * of their own between the field conditions. The list is therefore read as a flat sequence,
     * and the position of these markers in it matters. A null query adds nothing.
     */
    private void setConditions(azu<Model> realmQuery, Query query) {
        if (query != null) {
            for (Condition condition : query.conditions) {
                setCondition(realmQuery, condition);
            }
        }
    }

    private void setCondition(azu<Model> realmQuery, Condition condition) {
        // Each Operation maps to one or more calls on the query. Field conditions use
        // condition.fieldName. Most of them read only values[0]; IN reads the whole array, and
        // BETWEEN reads values[0] and values[1]. An operation with no case here adds nothing to
        // the query.
        switch (condition.operation) {
            case BEGIN_GROUP:
                realmQuery.a();
                break;
            case END_GROUP:
                realmQuery.b();
                break;
            case OR:
                realmQuery.c();
                break;
            case NOT:
                realmQuery.d();
                break;

            case IS_NULL:
                realmQuery.a(condition.fieldName);
                break;
            case IS_EMPTY:
                // The field test is wrapped in its own group so that the OR inside it stays local.
                // It runs begin group, the same call IS_NULL uses, the same call OR uses,
                // c(fieldName), then end group.
                realmQuery.a().a(condition.fieldName).c().c(condition.fieldName).b();
                break;
            case IS_NOT_NULL:
                realmQuery.b(condition.fieldName);
                break;
            case IS_NOT_EMPTY:
                // This is also grouped: the same call IS_NOT_NULL uses, then d(fieldName) with no
                // OR between them, then end group.
                realmQuery.a().b(condition.fieldName).d(condition.fieldName).b();
                break;

            case BEGINS_WITH:
                // BEGINS_WITH, ENDS_WITH and CONTAINS use only values[0], and any further values
                // are ignored. values[0] must be a String, or the cast throws ClassCastException.
                // caseSensitive selects Case.SENSITIVE when true and Case.INSENSITIVE when false.
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                realmQuery.d(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                break;
            case ENDS_WITH:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                realmQuery.e(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                break;
            case CONTAINS:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                }
                realmQuery.c(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                break;
            case EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                } else if (condition.values[0] instanceof String) {
                    realmQuery.a(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.a(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.a(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.a(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.a(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.a(condition.fieldName, (Date) condition.values[0]);
                } else if (condition.values[0] instanceof Byte) {
                    realmQuery.a(condition.fieldName, (Byte) condition.values[0]);
                } else if (condition.values[0] instanceof Short) {
                    realmQuery.a(condition.fieldName, (Short) condition.values[0]);
                } else if (condition.values[0] instanceof Boolean) {
                    realmQuery.a(condition.fieldName, (Boolean) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case NOT_EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                } else if (condition.values[0] instanceof String) {
                    realmQuery.b(condition.fieldName, (String) condition.values[0], condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.b(condition.fieldName, (Integer) condition.values[0]);
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.b(condition.fieldName, (Long) condition.values[0]);
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.b(condition.fieldName, (Float) condition.values[0]);
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.b(condition.fieldName, (Double) condition.values[0]);
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.b(condition.fieldName, (Date) condition.values[0]);
                } else if (condition.values[0] instanceof Byte) {
                    realmQuery.b(condition.fieldName, (Byte) condition.values[0]);
                } else if (condition.values[0] instanceof Short) {
                    realmQuery.b(condition.fieldName, (Short) condition.values[0]);
                } else if (condition.values[0] instanceof Boolean) {
                    realmQuery.b(condition.fieldName, (Boolean) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case IN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                } else if (condition.values[0] instanceof String) {
                    realmQuery.a(condition.fieldName, (String[]) condition.values, condition.caseSensitive ? Case.SENSITIVE : Case.INSENSITIVE);
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.a(condition.fieldName, (Integer[]) condition.values);
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.a(condition.fieldName, (Long[]) condition.values);
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.a(condition.fieldName, (Float[]) condition.values);
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.a(condition.fieldName, (Double[]) condition.values);
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.a(condition.fieldName, (Date[]) condition.values);
                } else if (condition.values[0] instanceof Byte) {
                    realmQuery.a(condition.fieldName, (Byte[]) condition.values);
                } else if (condition.values[0] instanceof Short) {
                    realmQuery.a(condition.fieldName, (Short[]) condition.values);
                } else if (condition.values[0] instanceof Boolean) {
                    realmQuery.a(condition.fieldName, (Boolean[]) condition.values);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case GREATER_THAN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.a(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.a(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.a(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.a(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.c(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case LESS_THAN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.c(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.c(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.c(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.c(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.e(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case GREATER_THAN_OR_EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.b(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.b(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.b(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.b(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.d(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case LESS_THAN_OR_EQUAL_TO:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.d(condition.fieldName, ((Integer) condition.values[0]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.d(condition.fieldName, ((Long) condition.values[0]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.d(condition.fieldName, ((Float) condition.values[0]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.d(condition.fieldName, ((Double) condition.values[0]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.f(condition.fieldName, (Date) condition.values[0]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
            case BETWEEN:
                if (condition.values == null || condition.values.length == 0) {
                    throw new IllegalArgumentException(condition.operation.name() + " operation must have value");
                } else if (condition.values[0] instanceof Integer) {
                    realmQuery.a(condition.fieldName, ((Integer) condition.values[0]).intValue(), ((Integer) condition.values[1]).intValue());
                } else if (condition.values[0] instanceof Long) {
                    realmQuery.a(condition.fieldName, ((Long) condition.values[0]).longValue(), ((Long) condition.values[1]).longValue());
                } else if (condition.values[0] instanceof Float) {
                    realmQuery.a(condition.fieldName, ((Float) condition.values[0]).floatValue(), ((Float) condition.values[1]).floatValue());
                } else if (condition.values[0] instanceof Double) {
                    realmQuery.a(condition.fieldName, ((Double) condition.values[0]).doubleValue(), ((Double) condition.values[1]).doubleValue());
                } else if (condition.values[0] instanceof Date) {
                    realmQuery.a(condition.fieldName, (Date) condition.values[0], (Date) condition.values[1]);
                } else {
                    throw new IllegalArgumentException(condition.operation.name() + " operation is not support this value type " + condition.values[0].getClass().getCanonicalName());
                }
                break;
        }
    }
}
