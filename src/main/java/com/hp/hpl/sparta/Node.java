/*
 * Abstract base for tree nodes that links to its document, its parent and its next sibling and
 * carries an Encoder. hashCode caches the result of computeHash in hashCache, and invalidate
 * clears that cache and passes the call on to the owning document, if there is one.
 */
package com.hp.hpl.sparta;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import unnamed.Encoder;

public abstract class Node
{
    protected Document document = null;
    protected Encoder data = null;
    protected Node parent = null;
    protected Node sibling = null;
    private Object userData = null;
    /**
     * Zero means not yet computed, so a hash that really is 0 is computed again on every call.
     */
    private int hashCache = 0;

    public Node() {
    }

    protected void invalidate() {
        hashCache = 0;
        if (document != null) {
            document.invalidate();
        }

    }

    /**
     * If the writer throws an IOException, the method returns Object's default text instead.
     */
    public String toString() {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            OutputStreamWriter writer = new OutputStreamWriter(buffer);
            writer.flush();
            return new String(buffer.toByteArray());
        }
        catch (IOException ioe) {
            return super.toString();
        }
    }

    public int hashCode() {
        if (hashCache == 0) {
            hashCache = computeHash();
        }

        return hashCache;
    }

    protected abstract int computeHash();

    public abstract Object clone();

}
