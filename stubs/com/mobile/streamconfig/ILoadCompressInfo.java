// Stand-in for ILoadCompressInfo of the stream configuration library (not served): loads the stream info, 1 on success.
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSION_COND;
import com.hikvision.netsdk.NET_DVR_COND;

public interface ILoadCompressInfo {
    int loadStreamInfo(int channelNo, NET_DVR_COMPRESSION_COND cond, int streamType);

    int loadStreamInfo(int channelNo, NET_DVR_COND cond);
}
