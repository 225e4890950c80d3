package com.hikvision.hikconnect.devicemgt.add;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only ASCII letters and digits into a field (serial numbers, verify codes, safe mode
 * passwords); any other character typed or pasted is dropped.
 */
public class InputFilterOnlyLetterAndDigitChar implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
            if (!allowed && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
