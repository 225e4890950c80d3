package com.videogo.pre.http.bean.device.option.isapi.req;

public class AudioIn {

    public AudioInVolume audioInVolume;

    public static class AudioInVolume {
        public int volume;
        public String type;
    }
}
