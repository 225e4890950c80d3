/*
 * Holds one query step as four final fields: the operation, the field it tests, its operand values
 * and whether text matching is case-sensitive.
 */
package com.oblatix.ezdatasource.db;

/**
 * One step of a Query: a field test, or a group, OR or NOT marker.
 */
public class Condition {

    public enum Operation {
        BEGIN_GROUP,
        END_GROUP,
        OR,
        NOT,
        IS_NULL,
        IS_EMPTY,
        IS_NOT_NULL,
        IS_NOT_EMPTY,
        BEGINS_WITH,
        ENDS_WITH,
        CONTAINS,
        EQUAL_TO,
        NOT_EQUAL_TO,
        IN,
        GREATER_THAN,
        LESS_THAN,
        GREATER_THAN_OR_EQUAL_TO,
        LESS_THAN_OR_EQUAL_TO,
        BETWEEN
    }

    public final Operation operation;
    public final String fieldName;
    /**
     * Query passes a one-element array for EQUAL_TO, the caller's own array for IN, and null for
     * IS_NULL.
     */
    public final Object[] values;
    public final boolean caseSensitive;

    /**
     * Package-private, so conditions are built inside this package; Query.add creates each one
     * with caseSensitive set to true.
     */
    Condition(Operation operation, String fieldName, Object[] values, boolean caseSensitive) {
        this.operation = operation;
        this.fieldName = fieldName;
        this.values = values;
        this.caseSensitive = caseSensitive;
    }
}
