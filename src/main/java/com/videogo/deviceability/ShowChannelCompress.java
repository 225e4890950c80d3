/*
 * Mutable holder of one channel's stream settings, with getters and setters for the bitrate,
 * frame-rate and resolution fields.
 */
package com.videogo.deviceability;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class ShowChannelCompress {

    /**
     * streamType has no accessor and is read or set directly.
     */
    public int streamType;
    public int bitrateIndex;
    /**
     * The bitrate as text, kept beside its index; the setters do not keep the two in step.
     */
    public String bitrateName;
    public int frameRateIndex;
    public int resolutionIndex;

    public int getBitrateIndex() {
        return bitrateIndex;
    }
    public String getBitrateName() {
        return bitrateName;
    }
    public int getFrameRateIndex() {
        return frameRateIndex;
    }
    public int getResolutionIndex() {
        return resolutionIndex;
    }
    public void setBitrateIndex(int bitrateIndex) {
        this.bitrateIndex = bitrateIndex;
    }
    public void setFrameRateIndex(int frameRateIndex) {
        this.frameRateIndex = frameRateIndex;
    }
    public void setResolutionIndex(int resolutionIndex) {
        this.resolutionIndex = resolutionIndex;
    }
    public void setBitrateName(String bitrateName) {
        this.bitrateName = bitrateName;
    }

}
