package com.videogo.deviceability;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class ShowChannelCompress {

    public int streamType;
    public int bitrateIndex;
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
    public void setBitrateIndex(int p0) {
        this.bitrateIndex = p0;
    }
    public void setFrameRateIndex(int p0) {
        this.frameRateIndex = p0;
    }
    public void setResolutionIndex(int p0) {
        this.resolutionIndex = p0;
    }
    public void setBitrateName(String bitrateName) {
        this.bitrateName = bitrateName;
    }

}
