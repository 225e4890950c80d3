// Stand-in for IVideoEncodeChanged of the stream configuration library (not served): tells the main stream encode type.
package com.mobile.streamconfig;

public interface IVideoEncodeChanged {
    int getVideoEncodeType(int channelId);
}
