/*
 * Event whose constructor choice decides which payload is filled: a channel list, camera info, a
 * device key, or just a type code.
 */
package com.videogo.eventbus;

import com.videogo.camera.CameraInfoEx;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceState;

public class RefreshChannelListViewEvent {

    /**
     * Payload tag: 2 when built from a channel list, 3 from camera info, 0 for the no-arg or key
     * forms, otherwise the given int.
     */
    public int type = 0;

    public List<DeviceState> channels = new ArrayList<>();

    public CameraInfoEx cameraInfo;

    /** The device (its serial, list key or source) whose channels changed; type stays 0. */
    public String key;

    public RefreshChannelListViewEvent() {
    }

    public RefreshChannelListViewEvent(int type) {
        this.type = type;
    }

    public RefreshChannelListViewEvent(String key) {
        this.key = key;
    }

    public RefreshChannelListViewEvent(List<DeviceState> channels) {
        type = 2;
        this.channels = channels;
    }

    public RefreshChannelListViewEvent(CameraInfoEx cameraInfoEx) {
        cameraInfo = cameraInfoEx;
        type = 3;
    }
}
