package com.hikvision.hikconnect.pre.alarmhost.axiom.view;

/**
 * Intent extra keys of the alarm host screens.
 */
class IntentConsts {
    static final String EXTRA_DEVICE_ID = "com.videogo.EXTRA_DEVICE_ID";
    static final String EXTRA_CAMERA_DATA = "com.videogo.EXTRA_CAMERA_DATA";
}
