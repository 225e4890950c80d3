package com.videogo.util;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XML to and from objects (Simple XML), and a quick look-up of one tag.
 */
public class XmlUtils {

    private static final Serializer SERIALIZER = new Persister();

    public static <T> T fromXml(String xml, Class<T> type) {
        if (xml == null) {
            return null;
        }
        try {
            return SERIALIZER.read(type, xml, false);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toXml(Object value) {
        StringWriter writer = new StringWriter();
        try {
            SERIALIZER.write(value, writer);
        } catch (Exception e) {
            return null;
        }
        return writer.toString();
    }

    /** The text of the first tag of that name, or null. */
    public static String getTagValue(String xml, String tag) {
        if (xml == null || tag == null) {
            return null;
        }
        Matcher m = Pattern.compile("<" + Pattern.quote(tag) + "(\\s[^>]*)?>(.*?)</" + Pattern.quote(tag) + ">",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(2) : null;
    }
}
