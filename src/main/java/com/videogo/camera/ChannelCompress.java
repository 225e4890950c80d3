package com.videogo.camera;

/**
 * A channel's stream settings as chosen: stream type and the indexes of resolution, frame rate and
 * bit rate in the device's lists; loaded once read from the device.
 */
public class ChannelCompress {
    public boolean loaded;
    public int streamType;
    public int resolutionIndex;
    public int frameRateIndex;
    public int bitrateIndex;
    public String bitrateName;

    public int getResolutionIndex() {
        return resolutionIndex;
    }

    public void setResolutionIndex(int resolutionIndex) {
        this.resolutionIndex = resolutionIndex;
    }

    public int getFrameRateIndex() {
        return frameRateIndex;
    }

    public void setFrameRateIndex(int frameRateIndex) {
        this.frameRateIndex = frameRateIndex;
    }

    public int getBitrateIndex() {
        return bitrateIndex;
    }

    public void setBitrateIndex(int bitrateIndex) {
        this.bitrateIndex = bitrateIndex;
    }

    public void setBitrateName(String bitrateName) {
        this.bitrateName = bitrateName;
    }

    /** Takes the settings of another channel's compression (a local channel's, read from its device). */
    public void copyFrom(ChannelCompress other) {
        loaded = other.loaded;
        streamType = other.streamType;
        resolutionIndex = other.resolutionIndex;
        frameRateIndex = other.frameRateIndex;
        bitrateIndex = other.bitrateIndex;
        bitrateName = other.bitrateName;
    }
}
