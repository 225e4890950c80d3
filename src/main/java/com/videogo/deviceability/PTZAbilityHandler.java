/*
 * SAX callbacks fill a fresh PTZAbility for each document; read ptzAbility after parsing finishes.
 */
package com.videogo.deviceability;

import com.videogo.device.PTZAbility;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a PTZ ability XML into a PTZAbility: the text of each element under its name, and the
 * ExtraInfo element as extraInfo.
 */
public class PTZAbilityHandler extends DefaultHandler {

    public PTZAbility ptzAbility;
    /**
     * Text of the element being read; it is cleared at each start tag and each end tag.
     */
    private final StringBuilder text = new StringBuilder();

    @Override
    public void startDocument() {
        ptzAbility = new PTZAbility();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Uses the qualified name, falling back to the local name when the parser leaves qName
        // empty.
        String name = qName != null && qName.length() > 0 ? qName : localName;
        String value = text.toString().trim();
        // Empty or whitespace-only text, as in elements that only wrap children, adds nothing; a
        // repeated element name keeps its last value.
        if (value.length() > 0) {
            ptzAbility.values.put(name, value);
            if ("ExtraInfo".equalsIgnoreCase(name)) {
                ptzAbility.extraInfo = value;
            }
        }
        text.setLength(0);
    }
}
