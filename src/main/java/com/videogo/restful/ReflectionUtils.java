/*
 * Maps objects to and from JSON and form parameters by reflection. Each public method gets its
 * field list from getClassInfo, which gathers the fields of a class and all its superclasses once
 * and caches them by class name in a shared static map. populateFromJson and toJson choose fields
 * by their ReportKey name and recurse into nested objects and lists whose classes carry ReportKey.
 * toFormParams chooses fields by FieldAlias name and flattens iterables into indexed names. A
 * failure on one field is logged, and the remaining fields are still processed.
 */
package com.videogo.restful;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AndroidpnLog;
import unnamed.FieldAlias;
import unnamed.ReportKey;

public class ReflectionUtils {
    public static final String logTag = ReflectionUtils.class.getSimpleName();

    /**
     * Keyed by fully qualified class name; entries are added on first use and never removed.
     */
    private static Map<String, ClassInfo> classInfoCache = new HashMap<String, ClassInfo>();

    public static class ClassInfo {
        public List<Field> fields;
    }

    /**
     * Builds the list with getAllFields on a cache miss, so inherited fields are included, unlike
     * ReportInfo's cache.
     */
    private static ClassInfo getClassInfo(Class<?> cls) {
        ClassInfo classInfo = classInfoCache.get(cls.getName());
        if (null == classInfo) {
            classInfo = new ClassInfo();

            List<Field> fs = getAllFields(cls);

            classInfo.fields = fs;

            classInfoCache.put(cls.getName(), classInfo);
        }
        return classInfo;
    }

    public static final class FormParam {
        public String name;
        public Object value;

        public FormParam(String name, Object value) {
            this.name = name;
            // Dates become text with millisecond precision in SimpleDateFormat's default time
            // zone; every other value, null included, is stored unchanged.
            if (value instanceof Date) {
                Date d = (Date) value;
                this.value = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss.SSS")
                        .format(d);
            } else {
                this.value = value;
            }
        }

    }

    /**
     * Fields without the annotation, or whose key is absent or JSON null, keep their current
     * values. obj must be non-null because its class is read first.
     */
    public static void populateFromJson(JSONObject json, Object obj) {
        ClassInfo classInfo = getClassInfo(obj.getClass());

        for (Field field : classInfo.fields) {
            ReportKey key = field.getAnnotation(ReportKey.class);
            if (null != key && !TextUtils.isEmpty(key.value())) {
                String name = key.value();

                if (!json.has(name) || json.isNull(name)) {
                    continue;
                }

                field.setAccessible(true);
                try {

                    // Primitive and boxed types use the matching opt getter, which coerces where
                    // it can and otherwise gives a default: "12" into an int field becomes 12,
                    // while "abc" becomes 0.
                    if (field.getType() == String.class) { // String类型
                        field.set(obj, json.optString(name));
                    } else if (field.getType() == int.class) {
                        field.set(obj, json.optInt(name));
                    } else if (field.getType() == Integer.class) {
                        field.set(obj, json.optInt(name));
                    } else if (field.getType() == long.class) {
                        field.set(obj, json.optLong(name));
                    } else if (field.getType() == Long.class) {
                        field.set(obj, json.optLong(name));
                    } else if (field.getType() == double.class) {
                        field.set(obj, json.optDouble(name));
                    } else if (field.getType() == Double.class) {
                        field.set(obj, json.optDouble(name));
                    } else if (field.getType() == boolean.class) {
                        field.set(obj, json.optBoolean(name));
                    } else if (field.getType() == Boolean.class) {
                        field.set(obj, json.optBoolean(name));
                    } else if (List.class.isAssignableFrom(field.getType())) {
                        // 获取list内元素类型
                        Type gt = field.getGenericType();
                        // Only a parameterized List is filled; a raw List has no element type and
                        // is left untouched. The element class needs an accessible no-argument
                        // constructor.
                        if (gt instanceof ParameterizedType) {
                            Type[] ts = ((ParameterizedType) gt).getActualTypeArguments();
                            Class<?> compClass = (Class<?>) ts[0];

                            List<Object> lst = new ArrayList<Object>();

                            Object ao = json.opt(name);
                            // An array yields one populated element per entry, a lone object
                            // becomes a one-element list, and any other value is added as is, so
                            // "x" gives a list holding "x".
                            if (ao instanceof JSONArray) {
                                JSONArray arr = (JSONArray) ao;
                                for (int i = 0, s = arr.length(); i < s; ++i) {
                                    Object o = compClass.newInstance();
                                    populateFromJson((JSONObject) arr.optJSONObject(i), o);

                                    lst.add(o);
                                }

                            } else if (ao instanceof JSONObject) {
                                Object o = compClass.newInstance();
                                populateFromJson((JSONObject) ao, o);

                                lst.add(o);
                            } else {
                                lst.add(ao);
                            }

                            field.set(obj, lst);
                        }
                    } else {
                        // A field whose type is annotated with ReportKey is filled recursively as
                        // a nested object; other types get the raw JSON value, and a type mismatch
                        // throws and is logged below.
                        if (null != field.getType().getAnnotation(ReportKey.class)) {
                            Object o = field.getType().newInstance();
                            populateFromJson((JSONObject) json.optJSONObject(name), o);

                            field.set(obj, o);
                        } else {
                            field.set(obj, json.opt(name));
                        }
                    }
                } catch (Exception e) {
                    // A failure aborts only this field; the loop goes on with the next one.
                    AndroidpnLog.logErrorWithThrowable(logTag, e.getMessage(),
                            e);
                }
            }
        }
    }

    /**
     * Null values are left out, so a key missing from the output means the field was null.
     */
    public static JSONObject toJson(Object obj) {
        JSONObject json = new JSONObject();

        ClassInfo classInfo = getClassInfo(obj.getClass());

        for (Field field : classInfo.fields) {
            ReportKey key = field.getAnnotation(ReportKey.class);
            if (null != key && !TextUtils.isEmpty(key.value())) {
                String name = key.value();

                field.setAccessible(true);
                try {
                    Object value = field.get(obj);
                    if (null != value) {
                        // Each element is serialized recursively when its runtime class carries
                        // ReportKey and put raw otherwise, so a List<Integer> of 1 and 2 becomes
                        // [1,2].
                        if (value instanceof Iterable) {
                            Iterable<?> lst = (Iterable<?>) value;

                            JSONArray jarr = new JSONArray();
                            for (Object o : lst) {
                                if (null != o.getClass().getAnnotation(ReportKey.class)) {
                                    JSONObject ja = toJson(o);
                                    jarr.put(ja);
                                } else {
                                    jarr.put(o);
                                }
                            }
                            json.put(name, jarr);
                        } else {
                            // For single values the check is on the field's declared type, not on
                            // the value's runtime class.
                            if (null != field.getType().getAnnotation(ReportKey.class)) {
                                JSONObject ja = toJson(value);
                                json.put(name, ja);
                            } else {
                                json.put(name, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    AndroidpnLog.logErrorWithThrowable(logTag, e.getMessage(), e);
                }
            }
        }

        return json;
    }

    /**
     * Uses FieldAlias names, not ReportKey; null values are skipped and an empty iterable adds
     * nothing.
     */
    public static List<FormParam> toFormParams(Object obj) {
        List<FormParam> params = new ArrayList<FormParam>();

        ClassInfo classInfo = getClassInfo(obj.getClass());

        for (Field field : classInfo.fields) {
            FieldAlias key = field.getAnnotation(FieldAlias.class);
            if (null != key && !TextUtils.isEmpty(key.name())) {
                String name = key.name();

                field.setAccessible(true);
                try {
                    Object value = field.get(obj);
                    if (null != value) {
                        if (value instanceof Iterable) {
                            Iterable<?> it = (Iterable<?>) value;

                            int i = 0;

                            // One parameter per element with a zero-based index, e.g. alias ids
                            // holding 7 and 9 gives ids[0]=7 and ids[1]=9.
                            for (Object o : it) {
                                params.add(new FormParam(name + "[" + i + "]", o));
                                ++i;
                            }
                        } else {
                            params.add(new FormParam(name, value));
                        }
                    }
                } catch (Exception e) {
                    AndroidpnLog.logErrorWithThrowable(logTag, e.getMessage(), e);
                }
            }
        }

        return params;
    }

    /**
     * Lists the declared fields of clazz first, then those of each superclass in turn; recursion
     * stops when the superclass is null, which happens after Object.
     */
    private static final List<Field> getAllFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();

        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            fields.add(field);
        }

        Class<?> superclass = (Class<?>) clazz.getGenericSuperclass();
        if (null != superclass) {
            fields.addAll(getAllFields(superclass));
        }

        return fields;
    }
}
