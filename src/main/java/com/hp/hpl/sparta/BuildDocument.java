/*
 * Holds a fresh Document, an Encoder slot and a ParseHandler slot, and implements WheelDataSource;
 * toString describes the handler.
 */
package com.hp.hpl.sparta;

import unnamed.Encoder;
import unnamed.HandlerFactory;
import com.hp.hpl.sparta.ParseHandler;
import unnamed.WheelDataSource;

class BuildDocument
    implements WheelDataSource
{
    private Encoder encoder = null;
    private final Document document = new Document();
    private ParseHandler handler = null;
    private final HandlerFactory factory = BuildDocument.DEFAULT_FACTORY;

    public BuildDocument() {
    }

    /**
     * Returns null while no handler is set; otherwise it puts "BuildDoc: " before the handler's
     * own text.
     */
    public String toString() {
        if (handler != null) {
            return "BuildDoc: " + handler.toString();
        }

        return null;
    }

}
