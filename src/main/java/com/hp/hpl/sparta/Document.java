/*
 * Root Node that has a source name, a child list, a table from Sparta and optional Encoder
 * content. Equality and the hash depend only on content, so two documents with equal content, or
 * both with none, are equal and hash alike whatever their source.
 */
package com.hp.hpl.sparta;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.Encoder;
import unnamed.EmptyEnumeration;

public class Document extends Node
{
    private static final Integer version = Integer.valueOf(1);

    static final Enumeration emptyEnumeration = new EmptyEnumeration();
    private Encoder content;
    private Sparta.Table table;
    private Vector children;
    private String source;
    private final Hashtable cache;

    /**
     * Used by clone so the copy keeps the source name; the public constructor uses "MEMORY"
     * instead.
     */
    private Document(String source) {
        content = null;
        table = Sparta.newTable();
        children = new Vector();
        cache = null;
        this.source = source;
    }

    public Document() {
        content = null;
        table = Sparta.newTable();
        children = new Vector();
        cache = null;
        source = "MEMORY";
    }

    /**
     * The copy keeps the source and a clone of the content, but it gets a new table and an empty
     * child list.
     */
    public Object clone() {
        Document result = new Document(source);
        result.content = content == null ? null : (Encoder) content.clone();
        return result;
    }

    public String toString() {
        return source;
    }

    protected final void invalidate() {
        Enumeration e = children.elements();
        while (e.hasMoreElements()) {
            e.nextElement();
        }

    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Document)) {
            return false;
        }

        Document doc = (Document) obj;
        return content == null ? doc.content == null : content.equals(doc.content);
    }

    /**
     * Agrees with equals: null content hashes to 0, the value Node.hashCode reads as not yet
     * computed, so the hash is computed again on each call.
     */
    protected final int computeHash() {
        return content == null ? 0 : content.hashCode();
    }

}
