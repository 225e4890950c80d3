/*
 * Shows the date patterns as text rows of a LoopView and maps each index the wheel reports back to
 * ITEMS at that index, so wheel row i is taken to be ITEMS[i]. The row texts come from a
 * TimePatternWheelAdapter built over ITEMS. Outside callers deal in pattern numbers rather than
 * indices: setCurrentItem and getPatternText look the number up in ITEMS, and the listener
 * receives the whole TimePaternData.
 */
package com.hikvision.hikconnect.widget.timepiker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hikvision.hikconnect.widget.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemSelectListener;
import unnamed.TimePatternWheelAdapter;

/**
 * Wheel for choosing a device's date display pattern; tells its listener each pattern chosen.
 */
public class TimeFormatPicker extends FrameLayout {

    /** The date orders a device can show; the number is the one the device takes. */
    private static final TimePaternData[] ITEMS = {
            new TimePaternData(0, "MM-DD-YYYY"),
            new TimePaternData(1, "DD-MM-YYYY"),
            new TimePaternData(2, "YYYY-MM-DD"),
    };

    public interface OnTimeFormatChangeListener {
        void onTimeFormatChanged(TimePaternData data);
    }

    private final LoopView loopView;
    private OnTimeFormatChangeListener listener;

    public TimeFormatPicker(Context context) {
        this(context, null);
    }

    public TimeFormatPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TimePatternWheelAdapter adapter = new TimePatternWheelAdapter(ITEMS);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            texts.add(adapter.getItem(i));
        }
        loopView = new LoopView(context);
        // Without looping the wheel stops at the first and last pattern instead of wrapping.
        loopView.isLoop = false;
        loopView.setItems(texts);
        loopView.setListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                // Indices outside ITEMS are dropped, and nothing is reported before a listener is
                // set.
                if (listener != null && selectedIndex >= 0 && selectedIndex < ITEMS.length) {
                    listener.onTimeFormatChanged(ITEMS[selectedIndex]);
                }
            }
        });
        addView(loopView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the array itself, not a copy.
     */
    public static TimePaternData[] getItems() {
        return ITEMS;
    }

    /**
     * The text for a device's pattern number; empty for a number no pattern has.
     */
    public static String getPatternText(int patternInt) {
        for (TimePaternData data : ITEMS) {
            if (data.getPatternInt() == patternInt) {
                return data.getPatternStr();
            }
        }
        return "";
    }

    public void setOnTimeFormatChangeListener(OnTimeFormatChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the wheel to the pattern with this number.
     */
    public void setCurrentItem(int patternInt) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i].getPatternInt() == patternInt) {
                // Sets the start row and resets the scroll to it; a number no pattern has leaves
                // the wheel unchanged.
                loopView.setInitPosition(i);
                return;
            }
        }
    }
}
