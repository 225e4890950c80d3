/*
 * Serializable holder of chosen stream settings, stored as indexes and ids.
 */
package com.videogo.deviceability;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;

public class ConvertStreamPara implements java.io.Serializable {

    public String bitrate;
    public int bitrateIndex;
    public int frameRateId;
    public int frameRateIndex;
    public int resolutionId;
    public int resolutionIndex;

    public String getBitrate() {
        return bitrate;
    }
    public ConvertStreamPara() {
    }
    /**
     * Sets only the resolution id, frame-rate id and bitrate index; bitrate stays null and the
     * other two indexes stay zero until assigned.
     */
    public ConvertStreamPara(int resolutionId, int frameRateId, int bitrateIndex) {
        this.resolutionId = resolutionId;
        this.frameRateId = frameRateId;
        this.bitrateIndex = bitrateIndex;
    }
}
