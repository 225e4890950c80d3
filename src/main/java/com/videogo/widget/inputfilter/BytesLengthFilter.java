package com.videogo.widget.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import java.nio.charset.Charset;

/**
 * Limits a field to a number of bytes (UTF-8) rather than characters: a device password field
 * holds at most 16 bytes.
 */
public class BytesLengthFilter implements InputFilter {

    private static final int DEFAULT_MAX_BYTES = 16;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final int maxBytes = DEFAULT_MAX_BYTES;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = maxBytes - byteLength(dest.subSequence(0, dstart)) - byteLength(dest.subSequence(dend, dest.length()));
        if (keep <= 0) {
            return "";
        }
        if (byteLength(source.subSequence(start, end)) <= keep) {
            // accept the input as is
            return null;
        }
        // keep as many whole characters as fit
        int i = start;
        int used = 0;
        while (i < end) {
            int next = Character.isHighSurrogate(source.charAt(i)) && i + 1 < end ? i + 2 : i + 1;
            int size = byteLength(source.subSequence(i, next));
            if (used + size > keep) {
                break;
            }
            used += size;
            i = next;
        }
        return source.subSequence(start, i);
    }

    private static int byteLength(CharSequence text) {
        return text.toString().getBytes(UTF8).length;
    }
}
