package com.videogo.camera;

import com.videogo.deviceability.ConvertBitrate;

import unnamed.IdName;

/**
 * A channel's stream settings as chosen, per stream (0 main, 1 sub): resolution, frame rate and
 * bit rate, each by its index in the device's lists; loaded once read from the device.
 */
public class ChannelCompress implements Cloneable {
    public boolean loaded;
    public int streamType;
    private final IdName[] resolutions = new IdName[2];
    private final IdName[] frameRates = new IdName[2];
    private final ConvertBitrate[] bitrates = new ConvertBitrate[2];

    /** The stream's resolution; null while not set. */
    public IdName getResolution(int stream) {
        return resolutions[stream];
    }

    public IdName getFrameRate(int stream) {
        return frameRates[stream];
    }

    /** The stream's bit rate (index and display name, e.g. "1024K"); null while not set. */
    public ConvertBitrate getBitrate(int stream) {
        return bitrates[stream];
    }

    public void setResolutionIndex(int stream, int index) {
        resolutions[stream] = new IdName(index, null);
    }

    public void setFrameRateIndex(int stream, int index) {
        frameRates[stream] = new IdName(index, null);
    }

    public void setBitrateIndex(int stream, int index) {
        bitrates[stream] = new ConvertBitrate(String.valueOf(index + 1));
    }

    /** Takes the settings of another channel's compression (a local channel's, read from its device). */
    public void copyFrom(ChannelCompress other) {
        loaded = other.loaded;
        streamType = other.streamType;
        System.arraycopy(other.resolutions, 0, resolutions, 0, 2);
        System.arraycopy(other.frameRates, 0, frameRates, 0, 2);
        System.arraycopy(other.bitrates, 0, bitrates, 0, 2);
    }

    @Override
    public ChannelCompress clone() {
        ChannelCompress copy = new ChannelCompress();
        copy.copyFrom(this);
        return copy;
    }
}
