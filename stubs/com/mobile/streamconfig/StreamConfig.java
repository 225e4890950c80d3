// Stand-in for StreamConfig of the stream configuration library (not served): keeps one channel stream settings, read and written through the callbacks that the project gives it.
package com.mobile.streamconfig;

import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_INFO_V30;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamConfig {
    private static final Pattern RESOLUTION = Pattern.compile("<Index>(\\d+)</Index>\\s*<Name>([^<]*)</Name>", Pattern.CASE_INSENSITIVE);

    private final int channelNo;
    private final IGetVideoAbility abilityGetter;
    private final IGetCompressInfo compressGetter;
    private final ISetCompressInfo compressSetter;
    private final ILoadCompressInfo compressLoader;
    private final IVideoEncodeChanged encodeGetter;
    private boolean needUpdate = true;
    private boolean subStream;
    private Resolution[] resolutions = new Resolution[0];
    private int lastError;

    private StreamConfig(int channelNo, IGetVideoAbility abilityGetter, IGetCompressInfo compressGetter,
                         ISetCompressInfo compressSetter, ILoadCompressInfo compressLoader, IVideoEncodeChanged encodeGetter) {
        this.channelNo = channelNo;
        this.abilityGetter = abilityGetter;
        this.compressGetter = compressGetter;
        this.compressSetter = compressSetter;
        this.compressLoader = compressLoader;
        this.encodeGetter = encodeGetter;
    }

    public static StreamConfig createStreamConfigInstance(int channelNo, IGetVideoAbility abilityGetter,
                                                          IGetCompressInfo compressGetter, ISetCompressInfo compressSetter) {
        return new StreamConfig(channelNo, abilityGetter, compressGetter, compressSetter, null, null);
    }

    public static StreamConfig createStreamConfigInstance(int channelNo, IGetVideoAbility abilityGetter,
                                                          ILoadCompressInfo compressLoader, IVideoEncodeChanged encodeGetter) {
        return new StreamConfig(channelNo, abilityGetter, null, null, compressLoader, encodeGetter);
    }

    public void setNeedtoUpdateAbility() {
        needUpdate = true;
    }

    public void setNotSupportSubStream() {
        subStream = false;
    }

    /** Reads the channel ability (VideoResolutionEntry items of Index and Name) when it is stale. */
    public boolean isSupportSubStream() {
        if (needUpdate) {
            String ability = abilityGetter == null ? null : abilityGetter.GetVideoAbilityImpl(channelNo);
            if (ability == null || ability.isEmpty()) {
                lastError = -1;
                return subStream;
            }
            List<Resolution> list = new ArrayList<>();
            Matcher matcher = RESOLUTION.matcher(ability);
            while (matcher.find()) {
                list.add(new Resolution(Integer.parseInt(matcher.group(1)), matcher.group(2), new Resolution.FrameRate[0]));
            }
            resolutions = list.toArray(new Resolution[0]);
            subStream = ability.contains("SubStream") || ability.contains("subStream");
            needUpdate = false;
            lastError = 0;
        }
        return subStream;
    }

    public Resolution[] getSupportedResolutions(int streamType) {
        return streamType == 1 && !subStream ? new Resolution[0] : resolutions.clone();
    }

    public StreamPara getStreamParameter() {
        NET_DVR_COMPRESSIONCFG_V30 cfg = new NET_DVR_COMPRESSIONCFG_V30();
        if (compressGetter != null) {
            lastError = compressGetter.GetCompressInfoImpl(channelNo, cfg);
            if (lastError != 0) return null;
        } else if (compressLoader != null) {
            if (compressLoader.loadStreamInfo(channelNo, null, 0) != 1) {
                lastError = -1;
                return null;
            }
            if (encodeGetter != null) cfg.struNormHighRecordPara.byVideoEncType = (byte) encodeGetter.getVideoEncodeType(channelNo);
        }
        NET_DVR_COMPRESSION_INFO_V30 info = cfg.struNormHighRecordPara;
        StreamPara para = new StreamPara();
        para.resolution = info.byResolution;
        para.frameRate = info.dwVideoFrameRate;
        para.bitrate = info.dwVideoBitrate;
        para.encodeType = info.byVideoEncType;
        return para;
    }

    public boolean setStreamParameter(StreamPara para) {
        if (compressSetter == null || para == null) {
            lastError = -1;
            return false;
        }
        NET_DVR_COMPRESSIONCFG_V30 cfg = new NET_DVR_COMPRESSIONCFG_V30();
        if (compressGetter != null && compressGetter.GetCompressInfoImpl(channelNo, cfg) != 0) cfg = new NET_DVR_COMPRESSIONCFG_V30();
        NET_DVR_COMPRESSION_INFO_V30 info = cfg.struNormHighRecordPara;
        info.byResolution = (byte) para.resolution;
        info.dwVideoFrameRate = para.frameRate;
        info.dwVideoBitrate = para.bitrate;
        info.byVideoEncType = (byte) para.encodeType;
        lastError = compressSetter.SetCompressInfoImpl(channelNo, cfg);
        return lastError == 0;
    }

    public int getLastError() {
        return lastError;
    }
}
