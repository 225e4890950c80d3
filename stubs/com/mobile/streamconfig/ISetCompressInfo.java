// Stand-in for ISetCompressInfo of the stream configuration library (not served): writes the compression config, 0 on success.
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

public interface ISetCompressInfo {
    int SetCompressInfoImpl(int channelNo, NET_DVR_COMPRESSIONCFG_V30 compressInfo);
}
