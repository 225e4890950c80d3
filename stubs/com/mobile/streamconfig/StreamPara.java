// Stand-in for StreamPara of the stream configuration library (not served): a channel main stream parameters.
package com.mobile.streamconfig;

public class StreamPara {
    public int resolution;
    public int frameRate;
    public int bitrate;
    public int encodeType;
}
