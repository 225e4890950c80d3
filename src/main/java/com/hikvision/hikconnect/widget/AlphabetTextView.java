/*
 * A TextView subclass that adds no behaviour: each of the three constructors only passes its
 * arguments to TextView, so the type itself is its only difference.
 */
package com.hikvision.hikconnect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 键盘上的字母键；KeyBoardView 按此类型找出字母键切换大小写
 */
public class AlphabetTextView extends TextView {

    public AlphabetTextView(Context context) {
        super(context);
    }

    public AlphabetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
