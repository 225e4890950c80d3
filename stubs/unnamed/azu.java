// Stand-in for Realm's query, named by its shrunk name (Realm needs its native library).
// Conditions on the fields of the in-memory Realm's stored objects, joined by and, or, not and groups. The shrunk
// methods: a() group start, b() group end, c() or, d() not; a/b/c/d(field) null, not null, empty, not empty; with a
// string and Case a equal, b not equal, c contains, d begins with, e ends with; with a boxed value a equal, b not
// equal, with an array a in; with a number a greater, b at least, c less, d at most; with a date c greater, d at
// least, e less, f at most; with two values a between; a(fields, orders) sorts; e() counts, f() finds all, g() finds
// the first.
package unnamed;

import io.realm.Case;
import io.realm.Realm;
import io.realm.Sort;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;

public class azu<E extends azq> {
    private interface Test {
        boolean on(Object object);
    }

    /** A group: a list of alternatives, each a list of conditions that must all hold. */
    private static final class Group {
        final List<List<Test>> alternatives = new ArrayList<>();
        boolean not;

        Group() {
            alternatives.add(new ArrayList<Test>());
        }

        boolean on(Object object) {
            for (List<Test> all : alternatives) {
                boolean ok = true;
                for (Test test : all) ok &= test.on(object);
                if (ok) return true;
            }
            return false;
        }
    }

    private final Realm realm;
    private final Class<E> modelClass;
    private final Deque<Group> groups = new ArrayDeque<>();
    private String[] sortFields = new String[0];
    private Sort[] sortOrders = new Sort[0];

    public azu(Realm realm, Class<E> modelClass) {
        this.realm = realm;
        this.modelClass = modelClass;
        groups.push(new Group());
    }

    public azu<E> a() {
        groups.push(new Group());
        return this;
    }

    public azu<E> b() {
        if (groups.size() < 2) throw new IllegalStateException("No group to end");
        final Group group = groups.pop();
        return add(new Test() {
            @Override
            public boolean on(Object object) {
                return group.on(object);
            }
        });
    }

    public azu<E> c() {
        groups.peek().alternatives.add(new ArrayList<Test>());
        return this;
    }

    public azu<E> d() {
        groups.peek().not = !groups.peek().not;
        return this;
    }

    public azu<E> a(String field) {
        return add(field, new Check() { boolean on(Object v) { return v == null; } });
    }

    public azu<E> b(String field) {
        return add(field, new Check() { boolean on(Object v) { return v != null; } });
    }

    public azu<E> c(String field) {
        // Realm allows empty and not-empty checks only on string, binary and list fields and
        // throws for any other type. Here any other set value counts as size one (see size), so
        // c(field) is false and d(field) is true for it.
        return add(field, new Check() { boolean on(Object v) { return v != null && size(v) == 0; } });
    }

    public azu<E> d(String field) {
        return add(field, new Check() { boolean on(Object v) { return v != null && size(v) > 0; } });
    }

    public azu<E> a(String field, final String value, final Case matchCase) {
        return add(field, new Check() { boolean on(Object v) { return v != null && fold(v, matchCase).equals(fold(value, matchCase)); } });
    }

    public azu<E> b(String field, final String value, final Case matchCase) {
        return add(field, new Check() { boolean on(Object v) { return v == null || !fold(v, matchCase).equals(fold(value, matchCase)); } });
    }

    public azu<E> c(String field, final String value, final Case matchCase) {
        return add(field, new Check() { boolean on(Object v) { return v != null && fold(v, matchCase).contains(fold(value, matchCase)); } });
    }

    public azu<E> d(String field, final String value, final Case matchCase) {
        return add(field, new Check() { boolean on(Object v) { return v != null && fold(v, matchCase).startsWith(fold(value, matchCase)); } });
    }

    public azu<E> e(String field, final String value, final Case matchCase) {
        return add(field, new Check() { boolean on(Object v) { return v != null && fold(v, matchCase).endsWith(fold(value, matchCase)); } });
    }

    public azu<E> a(String field, Integer value) { return equal(field, value, true); }

    public azu<E> a(String field, Long value) { return equal(field, value, true); }

    public azu<E> a(String field, Float value) { return equal(field, value, true); }

    public azu<E> a(String field, Double value) { return equal(field, value, true); }

    public azu<E> a(String field, Date value) { return equal(field, value, true); }

    public azu<E> a(String field, Byte value) { return equal(field, value, true); }

    public azu<E> a(String field, Short value) { return equal(field, value, true); }

    public azu<E> a(String field, Boolean value) { return equal(field, value, true); }

    public azu<E> b(String field, Integer value) { return equal(field, value, false); }

    public azu<E> b(String field, Long value) { return equal(field, value, false); }

    public azu<E> b(String field, Float value) { return equal(field, value, false); }

    public azu<E> b(String field, Double value) { return equal(field, value, false); }

    public azu<E> b(String field, Date value) { return equal(field, value, false); }

    public azu<E> b(String field, Byte value) { return equal(field, value, false); }

    public azu<E> b(String field, Short value) { return equal(field, value, false); }

    public azu<E> b(String field, Boolean value) { return equal(field, value, false); }

    public azu<E> a(String field, final String[] values, final Case matchCase) {
        return add(field, new Check() {
            boolean on(Object v) {
                // With an empty values array this condition is false for every object in this
                // stub, while Realm rejects an empty array with an IllegalArgumentException.
                for (String value : values) if (v != null && fold(v, matchCase).equals(fold(value, matchCase))) return true;
                return false;
            }
        });
    }

    public azu<E> a(String field, Integer[] values) { return in(field, values); }

    public azu<E> a(String field, Long[] values) { return in(field, values); }

    public azu<E> a(String field, Float[] values) { return in(field, values); }

    public azu<E> a(String field, Double[] values) { return in(field, values); }

    public azu<E> a(String field, Date[] values) { return in(field, values); }

    public azu<E> a(String field, Byte[] values) { return in(field, values); }

    public azu<E> a(String field, Short[] values) { return in(field, values); }

    public azu<E> a(String field, Boolean[] values) { return in(field, values); }

    public azu<E> a(String field, int value) { return compare(field, value, 1, 1); }

    public azu<E> a(String field, long value) { return compare(field, value, 1, 1); }

    public azu<E> a(String field, float value) { return compare(field, value, 1, 1); }

    public azu<E> a(String field, double value) { return compare(field, value, 1, 1); }

    public azu<E> b(String field, int value) { return compare(field, value, 0, 1); }

    public azu<E> b(String field, long value) { return compare(field, value, 0, 1); }

    public azu<E> b(String field, float value) { return compare(field, value, 0, 1); }

    public azu<E> b(String field, double value) { return compare(field, value, 0, 1); }

    public azu<E> c(String field, int value) { return compare(field, value, -1, -1); }

    public azu<E> c(String field, long value) { return compare(field, value, -1, -1); }

    public azu<E> c(String field, float value) { return compare(field, value, -1, -1); }

    public azu<E> c(String field, double value) { return compare(field, value, -1, -1); }

    public azu<E> d(String field, int value) { return compare(field, value, -1, 0); }

    public azu<E> d(String field, long value) { return compare(field, value, -1, 0); }

    public azu<E> d(String field, float value) { return compare(field, value, -1, 0); }

    public azu<E> d(String field, double value) { return compare(field, value, -1, 0); }

    public azu<E> c(String field, Date value) { return compare(field, value, 1, 1); }

    public azu<E> d(String field, Date value) { return compare(field, value, 0, 1); }

    public azu<E> e(String field, Date value) { return compare(field, value, -1, -1); }

    public azu<E> f(String field, Date value) { return compare(field, value, -1, 0); }

    public azu<E> a(String field, int from, int to) { return b(field, from).d(field, to); }

    public azu<E> a(String field, long from, long to) { return b(field, from).d(field, to); }

    public azu<E> a(String field, float from, float to) { return b(field, from).d(field, to); }

    public azu<E> a(String field, double from, double to) { return b(field, from).d(field, to); }

    public azu<E> a(String field, Date from, Date to) { return d(field, from).f(field, to); }

    public azu<E> a(String[] fields, Sort[] orders) {
        sortFields = fields.clone();
        sortOrders = orders.clone();
        return this;
    }

    public long e() {
        return find().size();
    }

    public io.realm.RealmResults<E> f() {
        return new io.realm.RealmResults<>(find());
    }

    public E g() {
        List<E> found = find();
        return found.isEmpty() ? null : found.get(0);
    }

    private List<E> find() {
        if (groups.size() != 1) throw new IllegalStateException("A group was not ended");
        List<E> found = new ArrayList<>();
        Group top = groups.peek();
        for (E object : realm.stored(modelClass)) if (top.on(object)) found.add(object);
        for (int i = sortFields.length - 1; i >= 0; i--) {
            final String field = sortFields[i];
            final int sign = sortOrders[i] == Sort.DESCENDING ? -1 : 1;
            java.util.Collections.sort(found, new Comparator<E>() {
                @Override
                public int compare(E x, E y) {
                    Object a = value(x, field);
                    Object b = value(y, field);
                    if (a == null || b == null) return sign * ((a == null ? 0 : 1) - (b == null ? 0 : 1));
                    return sign * order(a, b);
                }
            });
        }
        return found;
    }

    private abstract static class Check {
        abstract boolean on(Object value);
    }

    private azu<E> add(final String field, final Check check) {
        return add(new Test() {
            @Override
            public boolean on(Object object) {
                return check.on(value(object, field));
            }
        });
    }

    private azu<E> add(final Test test) {
        Group group = groups.peek();
        final boolean not = group.not;
        group.not = false;
        group.alternatives.get(group.alternatives.size() - 1).add(not ? new Test() {
            @Override
            public boolean on(Object object) {
                return !test.on(object);
            }
        } : test);
        return this;
    }

    private azu<E> equal(String field, final Object value, final boolean equal) {
        return add(field, new Check() { boolean on(Object v) { return same(v, value) == equal; } });
    }

    private azu<E> in(String field, final Object[] values) {
        return add(field, new Check() {
            boolean on(Object v) {
                // An empty values array makes this condition false for every object in this stub,
                // while Realm throws an IllegalArgumentException for an empty array.
                for (Object value : values) if (same(v, value)) return true;
                return false;
            }
        });
    }

    /** Holds when the sign of (field value - value) is low or high or between them. */
    private azu<E> compare(String field, final Object value, final int low, final int high) {
        return add(field, new Check() {
            boolean on(Object v) {
                if (v == null) return false;
                int sign = Integer.signum(order(v, value));
                return sign >= low && sign <= high;
            }
        });
    }

    private static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return order(a, b) == 0;
        return a.equals(b);
    }

    @SuppressWarnings("unchecked")
    private static int order(Object a, Object b) {
        // Numbers are compared as doubles here, so longs past 2^53 can compare equal:
        // 9007199254740993 and 9007199254740992 both become 9007199254740992.0. Realm compares
        // integer fields exactly.
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static String fold(Object value, Case matchCase) {
        // Realm's case-insensitive matching covers only Latin-1 letters. This stub lowercases
        // every character under the root locale, so letters of other scripts also match without
        // case here.
        return matchCase == Case.INSENSITIVE ? value.toString().toLowerCase(java.util.Locale.ROOT) : value.toString();
    }

    private static int size(Object value) {
        if (value instanceof String) return ((String) value).length();
        if (value instanceof Collection) return ((Collection<?>) value).size();
        if (value instanceof byte[]) return ((byte[]) value).length;
        return 1;
    }

    private static Object value(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                // Only a plain field name is found. A dotted path through a linked object, which
                // Realm accepts, finds no field in any class and ends in the
                // IllegalArgumentException below.
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }
}
