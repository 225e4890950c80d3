/*
 * Reads the ISAPI AudioIn document back, with an explicit list class wrapping AudioIn's volume
 * entry. Every element is optional.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

import com.videogo.pre.http.bean.device.option.isapi.req.AudioIn;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * GET /ISAPI/System/Audio/AudioIn/channels/{id}
 */
@Root(name = "AudioIn", strict = false)
public class MicroVolumeGetRes {

    @Element(name = "AudioInVolumelist", required = false)
    public AudioInVolumelist audioInVolumelist;

    @Root(name = "AudioInVolumelist", strict = false)
    public static class AudioInVolumelist {

        @Element(name = "AudioInVolume", required = false)
        public AudioIn.AudioInVolume audioInVolume;
    }
}
