/*
 * An EditText that rejects any inserted text containing a character matched by a fixed Unicode
 * pattern, and moves the caret to the end whenever it gains focus. The rejection comes from an
 * InputFilter that the overridden setFilters appends after whatever filters it is given, so the
 * pattern check runs last in the chain.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AndroidpnLog;

public class NoEmojiEdtiText extends EditText {
    public InputFilter[] inputFilters = {this.emojiFilter};
    private     InputFilter emojiFilter;

    public NoEmojiEdtiText(Context context) {
        this(context, null);
    }

    public NoEmojiEdtiText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the base setFilters directly, so the current filter array is reapplied without
        // this class appending its pattern filter.
        super.setFilters(this.getFilters());
    }

    public NoEmojiEdtiText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public    void    setFilters(InputFilter[]    filters) {
        // filters must be non-null; the array is one slot longer so the pattern filter can take
        // the last place, and each call builds a fresh filter instance.
        InputFilter[]    newFilters = new InputFilter[1 + filters.length];

        for (int i = 0; i < filters.length; ++i) {           //循环添加到newFilters里面
            newFilters[i] = filters[i];
        }

        this.emojiFilter = new InputFilter() {
            Pattern emoji = Pattern.compile("(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|" +
                    "[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|" +
                    "[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|" +
                    "[\ud83c\udde6-\ud83c\uddff]{1,2}|" +
                    "[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|" +
                    "[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|" +
                    "[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|" +
                    "[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|" +
                    "[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|" +
                    "[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|" +
                    "\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // The whole source is searched, not just start to end; returning "" drops the
                // entire insertion, so pasting ten plain letters with one matching character
                // inserts nothing, while null keeps the input as typed.
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) { //匹配表情，如果发现是表情，那就过滤
                    AndroidpnLog.logDebug("NoEmojiEdtiText", "有表情输入被拦截");
                    return "";
                }
                return null;
            }
        };
        newFilters[(newFilters.length - 1)] = this.emojiFilter;
        super.setFilters(newFilters);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Puts the caret after the last character each time focus arrives.
        if (focused) {
            setSelection(getText().length());
        }
    }
}
