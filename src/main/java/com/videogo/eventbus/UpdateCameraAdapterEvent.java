/*
 * Event pairing a device serial with a camera number, fixed at construction; the no-arg form
 * leaves serial null and index 0.
 */
package com.videogo.eventbus;

public class UpdateCameraAdapterEvent {
    private String serial;
    private int index;

    public UpdateCameraAdapterEvent() {
    }

    public UpdateCameraAdapterEvent(String deviceSerial, int cameraNum) {
        serial = deviceSerial;
        index = cameraNum;
    }

    public final String getSerial() {
        return serial;
    }

    public final int getIndex() {
        return index;
    }
}
