package com.videogo.device;

import unnamed.R;

/**
 * The detectors (peripherals) a device can pair: each has the number the device reports for it,
 * the type name its QR code and the server use (a letter and a number) and its picture.
 */
public enum DetectorType {
    PIR(1, "T01", R.drawable.alarm_detector_icon_normal),
    MAGNETOMETER(2, "T02", R.drawable.alarm_detector_icon_normal),
    ALERTOR(3, "T03", R.drawable.alarm_remote_control_icon_normal),
    UNKNOWN(0, "T00", R.drawable.alarm_detector_icon_normal);

    private final int code;
    private final String type;
    private final int drawableResId;

    DetectorType(int code, String type, int drawableResId) {
        this.code = code;
        this.type = type;
        this.drawableResId = drawableResId;
    }

    public String getType() {
        return type;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    /** The detector of the number the device reports; UNKNOWN for any other. */
    public static DetectorType getDetectorType(int code) {
        for (DetectorType item : values()) {
            if (item.code == code) {
                return item;
            }
        }
        return UNKNOWN;
    }

    /** The detector of a type name; UNKNOWN for any other. */
    public static DetectorType getDetectorTypeByType(String type) {
        for (DetectorType item : values()) {
            if (item != UNKNOWN && item.type.equalsIgnoreCase(type)) {
                return item;
            }
        }
        return UNKNOWN;
    }

    /** True for the type name of a known detector. */
    public static boolean isDetectorType(String type) {
        return getDetectorTypeByType(type) != UNKNOWN;
    }
}
