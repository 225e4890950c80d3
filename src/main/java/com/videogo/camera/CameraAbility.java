/*
 * Holds a camera's capabilities as public fields: the stream config, channel ability and
 * compression parameters, transcoding parameters for the main and sub streams, a flag word and the
 * PTZ ability. The channel ability and compression objects are final and created with the holder,
 * so both getters always return non-null objects.
 */
package com.videogo.camera;

import com.mobile.streamconfig.StreamConfig;
import com.videogo.device.PTZAbility;
import com.videogo.deviceability.ConvertStreamPara;

public class CameraAbility {
    /**
     * Stays null, and the transcoding and PTZ fields stay null with abilityFlags at 0, until code
     * outside this class assigns them.
     */
    public StreamConfig streamConfig = null;
    // 通道能力
    public final ChannelAbility channelAbility = new ChannelAbility();
    // 通道压缩参数
    public final ChannelCompress channelCompress = new ChannelCompress();
    // 主码流转码参数
    public ConvertStreamPara mainConvertStreamPara = null;
    // 辅码流转码参数
    public ConvertStreamPara subConvertStreamPara = null;
    // 能力集标识
    public int abilityFlags = 0;

    // 摄像机云台能力
    public PTZAbility ptzAbility = null;

    /**
     * 获取摄像机通道能力
     */
    public final ChannelAbility getChannelAbility() {
        return channelAbility;
    }

    /**
     * 获取摄像机通道压缩参数
     */
    public final ChannelCompress getChannelCompress() {
        return channelCompress;
    }
}
