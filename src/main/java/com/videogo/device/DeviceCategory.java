package com.videogo.device;

/**
 * The kinds of device a model belongs to.
 */
public enum DeviceCategory {
    IP_CAMERA,
    NETWORK_VIDEO_RECORDER,
    DIGITAL_VIDEO_RECORDER,
    VIDEO_BOX,
    ALARM_BOX,
    ALARM_HOST,
    DOORBELL,
    INTERCOM,
    ROUTER,
    OTHER
}
