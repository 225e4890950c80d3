/*
 * Lists playback speed steps from 1/16X to 16X, each with an index, a display label and a rate
 * multiplier, and each step doubling the one before.
 */
package com.hikvision.hikconnect.remoteplayback.manager;

import java.util.ArrayList;

public enum PLAYBACK_SPEED {

    /**
     * 1/16X
     */
    SIXTEENTH(-2, "1/16X", 0.0625f),
    /**
     * 1/8X
     */
    OKTA(-1, "1/8X", 0.125f),
    /**
     * 1/4X
     */
    QUARTER(0, "1/4X", 0.25f),
    /**
     * 1/2X
     */
    HALF(1, "1/2X", 0.5f),
    /**
     * 1X
     */
    ONE(2, "1X", 1f),
    /**
     * 2X
     */
    DOUBLE(3, "2X", 2f),
    /**
     * 4X
     */
    FOURFOLD(4, "4X", 4f),
    /**
     * 8X
     */
    EIGHTFOLD(5, "8X", 8f),
    /**
     * 16X
     */
    SIXTEENFOLD(6, "16X", 16f);
    public String value;
    /**
     * Runs from -2 to 6 as speed rises, with ONE at 2.
     */
    public int index;
    public float speed;

    PLAYBACK_SPEED(int index, String value, float speed) {
        this.index = index;
        this.value = value;
        this.speed = speed;
    }

    /**
     * 返回全部类型
     */
    public static ArrayList<String> getAllSpeedTypeByString() {
        // Builds a new list on each call, in ascending speed order, so position i holds the label
        // whose index is i - 2; for example, position 4 is "1X".
        ArrayList<String> types = new ArrayList<String>();
        types.add(SIXTEENTH.value);
        types.add(OKTA.value);
        types.add(QUARTER.value);
        types.add(HALF.value);
        types.add(ONE.value);
        types.add(DOUBLE.value);
        types.add(FOURFOLD.value);
        types.add(EIGHTFOLD.value);
        types.add(SIXTEENFOLD.value);
        return types;
    }
}
