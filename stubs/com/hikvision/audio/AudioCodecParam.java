// Stand-in for AudioCodecParam of the audio engine SDK (not served): the fields that the project uses.
package com.hikvision.audio;

public class AudioCodecParam {
    public int nCodecType;
    public int nSampleRate;
    public int nBitRate;
    public int nBitWidth;
    public int nChannel;
    public int nVolume;
}
