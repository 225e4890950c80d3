/*
 * Static helpers for the package: a shared string interner backed by a Hashtable, and a factory
 * that creates Table instances, by default the Hashtable-based DefaultTable.
 */
package com.hp.hpl.sparta;

import java.util.Hashtable;

public class Sparta
{
    private static StringInterner interner = new StringInterner() {
        private final Hashtable cache = new Hashtable();

        // The first string seen for a value is stored and returned for every later equal string,
        // so interned strings can be compared with ==. Entries are never removed, and a null
        // argument makes Hashtable throw NullPointerException.
        public final String intern(String s) {
            String i = (String) cache.get(s);
            if (i == null) {
                cache.put(s, s);
                return s;
            }
            else {
                return i;
            }
        }
    };

    private static TableFactory tableFactory = new TableFactory() {
        public final Sparta.Table create() {
            return new Sparta.DefaultTable();
        }
    };

    public Sparta() {
    }

    public static String intern(String s) {
        return interner.intern(s);
    }

    /**
     * Each call returns a new table from tableFactory, and both Document constructors get their
     * table here.
     */
    static Table newTable() {
        return tableFactory.create();
    }

    static final class DefaultTable extends Hashtable implements Table
    {
        /**
         * Only Sparta can build this table, which it does through the default factory.
         */
        private DefaultTable() {
        }

    }

    public interface Table
    {
    }

    public interface TableFactory
    {
        Table create();
    }

    public interface StringInterner
    {
        String intern(String s);
    }

}
