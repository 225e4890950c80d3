package com.videogo.camera;

import com.videogo.deviceability.ConvertStreamPara;

/**
 * The stream settings of a camera's channel; without streamPara the device's defaults apply.
 */
public class CameraStreamInfo implements java.io.Serializable {
    public ConvertStreamPara streamPara;
}
