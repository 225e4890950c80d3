package com.hikvision.hikconnect.pre.alarmhost.activity;

/**
 * Posted on the EventBus when a camera of the list has changed (its name), so screens showing it
 * reload it.
 */
public class UpdateCameraListEvent {
    public String cameraId;
    public String cameraName;
}
