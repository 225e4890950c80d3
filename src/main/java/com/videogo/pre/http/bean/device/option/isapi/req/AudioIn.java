/*
 * Simple XML mapping of an ISAPI AudioIn document with one volume entry. Strict is off, so unknown
 * elements are skipped.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * ISAPI audio input of a channel: PUT /ISAPI/System/Audio/AudioIn/channels/{id}
 */
@Root(name = "AudioIn", strict = false)
public class AudioIn {

    @Path("AudioInVolumelist")
    @Element(name = "AudioInVolume", required = false)
    public AudioInVolume audioInVolume;

    @Root(name = "AudioInVolume", strict = false)
    public static class AudioInVolume {

        @Element(name = "type", required = false)
        public String type;

        @Element(name = "volume", required = false)
        public int volume;
    }
}
