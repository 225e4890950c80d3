// Stand-in for Resolution of the stream configuration library (not served).
package com.mobile.streamconfig;

public class Resolution {
    public int index;
    public String name;
    public FrameRate[] frameRates;
    /** The bitrates the resolution streams in (none unless the configuration gives them). */
    public Bitrate[] bitrates;

    public Resolution(int index, String name, FrameRate[] frameRates) {
        this.index = index;
        this.name = name;
        this.frameRates = frameRates;
    }

    public static class FrameRate {
        public int index;
        public String name;

        public FrameRate(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }

    public static class Bitrate {
        public int index;
        public String name;

        public Bitrate(int index, String name) {
            this.index = index;
            this.name = name;
        }
    }
}
