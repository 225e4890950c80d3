/*
 * Reads the ISAPI AudioOut document back, with an explicit list class wrapping AudioOutput's
 * volume entry. Every element is optional.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

import com.videogo.pre.http.bean.device.option.isapi.req.AudioOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * GET /ISAPI/System/Audio/AudioOut/channels/{id}
 */
@Root(name = "AudioOut", strict = false)
public class SpeakerVolumeGetRes {

    @Element(name = "AudioOutVolumelist", required = false)
    public AudioOutVolumelist audioOutVolumelist;

    @Root(name = "AudioOutVolumelist", strict = false)
    public static class AudioOutVolumelist {

        @Element(name = "AudioOutVolume", required = false)
        public AudioOutput.AudioOutVolume audioOutVolume;
    }
}
