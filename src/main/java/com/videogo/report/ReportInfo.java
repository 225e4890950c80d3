/*
 * Turns a report object into a JSON string. The ReportKey-annotated fields of a chosen class are
 * read from this instance and merged over a base JSON text. Field lists are built once per class
 * and kept in a static cache.
 */
package com.videogo.report;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AndroidpnLog;
import unnamed.ReportKey;

public class ReportInfo {
    private static final String logTag = ReportInfo.class.getSimpleName();

    static final class FieldCache {

        private FieldCache() {

        }

        public List<Field> fields;
    }

    /**
     * Keyed by class name and never cleared; it holds each class's declared fields only, not
     * inherited ones.
     */
    private static Map<String, FieldCache> classFieldCache = new HashMap<String, FieldCache>();

    public final String buildJsonOf(String repeatInfoJson, Class<?> cls) {
        JSONObject jsonObject = new JSONObject();
        // Empty or unparsable base text falls back to an empty object; the parse error is printed,
        // not thrown.
        if (!TextUtils.isEmpty(repeatInfoJson)) {
            try {
                jsonObject = new JSONObject(repeatInfoJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fillJson(jsonObject, cls);
    }

    /**
     * cls must be this object's class or a superclass, or each field read throws and is only
     * logged. Annotated fields overwrite base keys of the same name. Null values are skipped, but
     * primitives are always written, e.g. clientType 323.
     */
    private String fillJson(JSONObject reportObj, Class<?> cls) {
        FieldCache fieldCache = classFieldCache.get(cls.getName());
        if (null == fieldCache) {
            fieldCache = new FieldCache();
            List<Field> fs = new ArrayList<Field>();
            Field[] fields = cls.getDeclaredFields();
            for (Field field : fields) {
                fs.add(field);
            }

            fieldCache.fields = fs;
            classFieldCache.put(cls.getName(), fieldCache);
        }

        for (Field field : fieldCache.fields) {
            ReportKey key = field.getAnnotation(ReportKey.class);
            if (null != key && !TextUtils.isEmpty(key.value())) {
                String name = key.value();

                field.setAccessible(true);
                try {
                    Object value = field.get(this);
                    if (null != value) {
                        reportObj.put(name, value);
                    }
                } catch (Exception e) {
                    AndroidpnLog.logErrorWithThrowable(logTag, e.getMessage(), e);
                }
            }
        }

        return reportObj.toString();
    }

    /**
     * Uses the runtime class, so only fields declared by the concrete subclass are emitted.
     */
    public final String buildJson(String commonInfo) {
        return buildJsonOf(commonInfo, this.getClass());
    }

}
