package com.videogo.pre.http.bean.device.option.isapi.req;

public class AudioOutput {

    public AudioOutVolume audioOutVolume;

    public static class AudioOutVolume {
        public int volume;
        public String type;
    }
}
