/*
 * Holds one playback conversion choice, a resolution, bitrate and config entry, plus whether it is
 * selected; fields start null and false.
 */
package com.elvoro.iVMS.ui.control.playback.quality;

import com.videogo.deviceability.ConvertBitrate;
import com.videogo.deviceability.ConvertResolution;

import unnamed.IdName;

public class PlaybackConvertDeviceCompress {
    public ConvertResolution resolution = null;
    public IdName convertConfig = null;
    public ConvertBitrate bitrate = null;
    public boolean selected = false;
    
    public PlaybackConvertDeviceCompress() {
        
    }
}
