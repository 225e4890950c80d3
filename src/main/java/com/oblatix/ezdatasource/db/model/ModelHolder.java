package com.oblatix.ezdatasource.db.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A model's fields by name, its key field (null when the model has none) and a detached copy.
 */
public abstract class ModelHolder<Model, Key> {

    protected final Map<String, ModelField<Model, ?>> fields = new LinkedHashMap<>();
    protected ModelField<Model, Key> keyField;

    public abstract Model copy(Model model);

}
