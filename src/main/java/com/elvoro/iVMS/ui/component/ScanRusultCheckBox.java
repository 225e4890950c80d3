package com.elvoro.iVMS.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The check mark of a scan result row: type 0 is checked, type 1 unchecked. The layout's image
 * (a selector) shows the state.
 */
public class ScanRusultCheckBox extends ImageView {

    public ScanRusultCheckBox(Context context) {
        super(context);
    }

    public ScanRusultCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanRusultCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCheckBoxType(int type) {
        setSelected(type == 0);
    }
}
