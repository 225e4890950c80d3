/*
 * Item i is the value i formatted as text, and indexes outside 0 to maxValue give null. The
 * wheel's onDraw skips those null items.
 */
package com.elvoro.iVMS.ui.component.wheel;

import java.util.Locale;

import unnamed.WheelAdapter;

/**
 * Wheel items 0 to maxValue, each written with the given format.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int maxValue, String format) {
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return String.format(Locale.US, format, index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return maxValue + 1;
    }

    @Override
    public int getMaxLength() {
        // This is the longer of the lowest and highest values when formatted. With "%02d" and a
        // maxValue of 59, both give 2.
        return Math.max(String.format(Locale.US, format, maxValue).length(), String.format(Locale.US, format, 0).length());
    }
}
