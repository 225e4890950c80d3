package com.oblatix.ezdatasource.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Conditions and sort order for a Dao select; conditions apply in the order they are added, and
 * sorts in the order they are added (true for ascending).
 */
public class Query {

    public final List<Condition> conditions = new ArrayList<>();
    public final Map<String, Boolean> sorts = new LinkedHashMap<>();

    public Query equalTo(String fieldName, Object value) {
        return add(Condition.Operation.EQUAL_TO, fieldName, new Object[]{value});
    }

    public Query in(String fieldName, Object[] values) {
        return add(Condition.Operation.IN, fieldName, values);
    }

    public Query isNull(String fieldName) {
        return add(Condition.Operation.IS_NULL, fieldName, null);
    }

    public Query sort(String fieldName, boolean ascending) {
        sorts.put(fieldName, ascending);
        return this;
    }

    private Query add(Condition.Operation operation, String fieldName, Object[] values) {
        conditions.add(new Condition(operation, fieldName, values, true));
        return this;
    }
}
