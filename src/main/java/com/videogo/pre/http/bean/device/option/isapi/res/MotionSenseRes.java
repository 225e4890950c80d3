package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The motion detection sensitivity of a channel, read from the same resource as MotionAreaRes.
 */
@Root(name = "MotionDetection", strict = false)
public class MotionSenseRes {

    @Element(name = "MotionDetectionLayout", required = false)
    public MotionDetectionLayout motionDetectionLayout;

    @Root(name = "MotionDetectionLayout", strict = false)
    public static class MotionDetectionLayout {

        @Element(name = "sensitivityLevel", required = false)
        public int sensitivityLevel;
    }
}
