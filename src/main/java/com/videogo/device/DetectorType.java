package com.videogo.device;

import unnamed.R;

/**
 * The detectors (peripherals) a device can pair: each has the number the device reports for it,
 * the type name its QR code and the server use (a letter and a number) and its picture.
 */
public enum DetectorType {
    // In the order of the device's detector list: the per-type entries of the guard capability
    // "support_modify_detectorguard" come in this order (DetectorGuardSettingActivity).
    FIRE(0, "T01", R.drawable.alarm_detector_icon_normal),
    CALLHELP(1, "T02", R.drawable.alarm_detector_icon_normal),
    MAGNETOMETER(2, "T03", R.drawable.alarm_detector_icon_normal),
    PIR(3, "T04", R.drawable.alarm_detector_icon_normal),
    CURTAIN(4, "T05", R.drawable.alarm_detector_icon_normal),
    TELECONTROL(5, "T06", R.drawable.alarm_remote_control_icon_normal),
    MOVE_MAGNETOMETER(6, "T07", R.drawable.alarm_detector_icon_normal),
    ALERTOR(7, "T08", R.drawable.alarm_radio_alarm_icon_normal),
    GAS(8, "T09", R.drawable.alarm_detector_icon_normal),
    WATERLOGGING(9, "T10", R.drawable.alarm_detector_icon_normal),
    UNKNOWN(-1, "T00", R.drawable.alarm_detector_icon_normal);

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
