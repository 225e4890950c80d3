package com.hikvision.hikconnect.pre.alarmhost.activity;

/**
 * Posted on the EventBus when the alarm host's sub-systems or zones have changed, so its screens reload them.
 */
public class UpdatSubSystemEvent {
}
