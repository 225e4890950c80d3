package com.oblatix.ezdatasource.db.model;

/**
 * Reads and writes one field of a model without reflection.
 */
public abstract class ModelField<Model, Value> {

    private final String mFieldName;

    public ModelField(String fieldName) {
        mFieldName = fieldName;
    }

    public String getFieldName() {
        return mFieldName;
    }

    public abstract Value getFieldValue(Model model);

    public abstract void setFieldValue(Model model, Value value);
}
