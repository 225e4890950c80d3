// Stand-in for NET_DVR_COMPRESSION_AUDIO of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_COMPRESSION_AUDIO {
    public byte byAudioEncType;
    public byte byAudioSamplingRate;
    public byte byAudioBitRate;
}
