// Stand-in for IGetCompressInfo of the stream configuration library (not served): reads the compression config, 0 on success.
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;

public interface IGetCompressInfo {
    int GetCompressInfoImpl(int channelNo, NET_DVR_COMPRESSIONCFG_V30 compressInfo);
}
