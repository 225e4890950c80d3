/*
 * Holds one playback quality choice as three list positions and a bitrate label, with plain
 * accessors and no checks on what is stored.
 */
package com.elvoro.iVMS.ui.control.playback.quality;

/**
 * The playback quality a user picked: resolution, frame rate and bitrate by index, with the
 * bitrate's display name.
 */
public class PlaybackShowChannelCompress {

    /**
     * Each index starts at -1, outside any list, until a choice is stored; a caller must check for
     * -1 before indexing a list with it.
     */
    private int resolutionIndex = -1;
    private int frameRateIndex = -1;
    private int bitrateIndex = -1;
    /**
     * Starts as an empty string rather than null, so it can be shown or compared before any
     * bitrate is chosen.
     */
    private String bitrateName = "";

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

    public String getBitrateName() {
        return bitrateName;
    }

    public void setBitrateName(String bitrateName) {
        this.bitrateName = bitrateName;
    }
}
