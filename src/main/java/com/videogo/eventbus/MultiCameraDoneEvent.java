/*
 * Event object carrying a type, preset to CameraGroupEx.GROUP_MULTI_SCREEN, and a message that
 * defaults to empty.
 */
package com.videogo.eventbus;

import com.videogo.camera.CameraGroupEx;

public class MultiCameraDoneEvent {
    public int type = CameraGroupEx.GROUP_MULTI_SCREEN;
    public String message = "";

    public MultiCameraDoneEvent() {
    }

    public MultiCameraDoneEvent(String message) {
        this.message = message;
    }
}
