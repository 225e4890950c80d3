/*
 * A checkable text button whose toggle() can be switched off, so clicks leave the checked state
 * alone while setChecked still changes it.
 */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A text button that stays checked or unchecked; a click toggles it while toggling is enabled.
 */
public class CheckTextButton extends CompoundButton {

    private boolean toggleEnable = true;

    public CheckTextButton(Context context) {
        this(context, null);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clickable so that a click reaches performClick, which calls toggle().
        setClickable(true);
    }

    public void setToggleEnable(boolean toggleEnable) {
        this.toggleEnable = toggleEnable;
    }

    @Override
    public void toggle() {
        if (toggleEnable) {
            super.toggle();
        }
    }
}
