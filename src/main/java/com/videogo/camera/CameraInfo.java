package com.videogo.camera;

/**
 * A camera as the lists keep it: its name, type, stream and battery. CameraInfoEx adds the rest.
 */
public class CameraInfo {
    public String cameraName;
    public int type;
    public int forceStreamType;
    public float batteryLevel;

    public String getCameraName() {
        return cameraName;
    }
}
