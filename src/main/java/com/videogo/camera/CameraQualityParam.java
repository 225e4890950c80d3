package com.videogo.camera;

/**
 * The picture quality a camera plays back with when set by hand: its custom compression.
 */
public class CameraQualityParam implements java.io.Serializable {
    public CustomCompress customCompress;

    /** The codes of the chosen resolution, bitrate and frame rate (as the device's ability lists them). */
    public static class CustomCompress implements java.io.Serializable {
        public int resolution;
        public int bitrate;
        public int frameRate;
    }
}
