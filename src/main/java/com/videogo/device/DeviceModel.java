/*
 * Maps device type strings to known models, each with a category and two drawable resource ids.
 * getDeviceModel scans the constants in declaration order, first for a key equal to the type
 * ignoring case and then for a key the type starts with. So the order of the constants decides
 * which model wins when keys overlap.
 */
package com.videogo.device;

import com.elvoro.Laview.R;

/**
 * The device models the app knows: the type strings (keys) that name each, its category and its
 * pictures (small for lists, big for the detail screens).
 */
public enum DeviceModel {
    /**
     * Order matters for the prefix pass: a longer key must come before a shorter key it extends,
     * as A1C does before A1, so "CS-A1C-X" resolves to A1C rather than A1.
     */
    W2S(new String[] {"CS-W2S"}, "W2S", DeviceCategory.ROUTER,
            R.drawable.w2s_device_small, R.drawable.w2s_device_small),
    SCP_AXIOM(new String[] {"DS-PWA", "AXIOM"}, "AX PRO", DeviceCategory.ALARM_HOST,
            R.drawable.visible_alarm_host_small, R.drawable.visible_alarm_host_big),
    SCP(new String[] {"SCP", "DS-PH", "DS-19A"}, "SCP", DeviceCategory.ALARM_HOST,
            R.drawable.visible_alarm_host_small, R.drawable.visible_alarm_host_big),
    VIS(new String[] {"VIS", "DS-KH"}, "VIS", DeviceCategory.INTERCOM,
            R.drawable.visible_intercom_small, R.drawable.visible_intercom_big),
    /**
     * "DS-KB" and VIS's "DS-KH" sit before DOORDSK's "DS-K", so "DS-KB8113" gives DOORBELL and
     * only other "DS-K" types fall through to DOORDSK.
     */
    DOORBELL(new String[] {"DoorBell", "DS-KB"}, "Doorbell", DeviceCategory.DOORBELL,
            R.drawable.wireless_doorbell_small, R.drawable.wire_doorbell_big),
    EZVIZDOORBELL(new String[] {"Wireless Doorbell", "CS-DB"}, "Wireless Doorbell", DeviceCategory.DOORBELL,
            R.drawable.wireless_doorbell_second_generation_small, R.drawable.wire_doorbell_big),
    DOORDSK(new String[] {"DS-K"}, "Door Station", DeviceCategory.INTERCOM,
            R.drawable.visible_intercom_small, R.drawable.visible_intercom_big),
    EVBEZA(new String[] {"evbeza"}, "Evbeza", DeviceCategory.ALARM_HOST,
            R.drawable.device_other, R.drawable.device_other),
    A1C(new String[] {"CS-A1C"}, "A1C", DeviceCategory.ALARM_BOX, R.drawable.device_a1, R.drawable.device_a1),
    A1(new String[] {"CS-A1"}, "A1", DeviceCategory.ALARM_BOX, R.drawable.device_a1, R.drawable.device_a1),
    R1(new String[] {"CS-R1"}, "R1", DeviceCategory.VIDEO_BOX, R.drawable.device_other, R.drawable.device_other),
    R2(new String[] {"CS-R2"}, "R2", DeviceCategory.VIDEO_BOX, R.drawable.device_other, R.drawable.device_other),
    NVR(new String[] {"NVR", "DS-76", "DS-77", "DS-86", "DS-96"}, "NVR", DeviceCategory.NETWORK_VIDEO_RECORDER,
            R.drawable.nvr_image_small, R.drawable.nvr_image_big),
    DVR(new String[] {"DVR", "DS-72", "DS-73", "DS-81", "DS-90"}, "DVR", DeviceCategory.DIGITAL_VIDEO_RECORDER,
            R.drawable.nvr_image_small, R.drawable.nvr_image_big),
    IPC(new String[] {"IPC", "DS-2", "CS-C", "CS-CV"}, "IPC", DeviceCategory.IP_CAMERA,
            R.drawable.wireless_camera_small, R.drawable.wire_camera_big),
    /**
     * Its only key is empty, and both lookup passes skip empty keys, so getDeviceModel never
     * returns OTHER; an unmatched type yields null instead.
     */
    OTHER(new String[] {""}, "", DeviceCategory.OTHER, R.drawable.device_other, R.drawable.device_other);

    private final String[] key;
    private final String display;
    private final DeviceCategory category;
    private final int drawable1ResId;
    private final int drawable2ResId;

    DeviceModel(String[] key, String display, DeviceCategory category, int drawable1ResId, int drawable2ResId) {
        this.key = key;
        this.display = display;
        this.category = category;
        this.drawable1ResId = drawable1ResId;
        this.drawable2ResId = drawable2ResId;
    }

    /**
     * Returns the constant's own array, so writing into it changes what getDeviceModel matches on
     * every later lookup.
     */
    public String[] getKey() {
        return key;
    }

    public String getDisplay() {
        return display;
    }

    public DeviceCategory getCategory() {
        return category;
    }

    public int getDrawable1ResId() {
        return drawable1ResId;
    }

    public int getDrawable2ResId() {
        return drawable2ResId;
    }

    /**
     * Gives the same id as getDrawable2ResId, the big picture.
     */
    public int getDetailDrawableResId() {
        return drawable2ResId;
    }

    public boolean isCamera() {
        return category == DeviceCategory.IP_CAMERA;
    }

    /**
     * The model a type string names: a key equal to it (a category name such as "DS-K"), else the
     * first key it starts with; null for an empty or unknown type.
     */
    public static DeviceModel getDeviceModel(String type) {
        // The trim only guards the blank check; matching below uses the untrimmed type, so "
        // CS-A1" with a leading space matches nothing.
        if (type == null || type.trim().length() == 0) {
            return null;
        }
        for (DeviceModel model : values()) {
            for (String k : model.key) {
                if (k.length() > 0 && k.equalsIgnoreCase(type)) {
                    return model;
                }
            }
        }
        for (DeviceModel model : values()) {
            for (String k : model.key) {
                // Both sides are upper-cased, so the prefix test ignores case: "cs-c6cn" starts
                // with "CS-C" and gives IPC.
                if (k.length() > 0 && type.toUpperCase().startsWith(k.toUpperCase())) {
                    return model;
                }
            }
        }
        return null;
    }
}
