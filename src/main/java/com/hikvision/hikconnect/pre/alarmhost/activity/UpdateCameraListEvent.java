package com.hikvision.hikconnect.pre.alarmhost.activity;

/**
 * Posted on the EventBus when the camera list has changed, so screens showing it reload it.
 */
public class UpdateCameraListEvent {
}
