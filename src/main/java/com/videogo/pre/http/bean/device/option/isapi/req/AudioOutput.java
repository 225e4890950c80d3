/*
 * Simple XML mapping of the ISAPI AudioOut document, despite the class name, with one output
 * volume entry; unknown elements are skipped.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * ISAPI audio output of a channel: PUT /ISAPI/System/Audio/AudioOut/channels/{id}
 */
@Root(name = "AudioOut", strict = false)
public class AudioOutput {

    @Path("AudioOutVolumelist")
    @Element(name = "AudioOutVolume", required = false)
    public AudioOutVolume audioOutVolume;

    @Root(name = "AudioOutVolume", strict = false)
    public static class AudioOutVolume {

        @Element(name = "type", required = false)
        public String type;

        @Element(name = "volume", required = false)
        public int volume;
    }
}
