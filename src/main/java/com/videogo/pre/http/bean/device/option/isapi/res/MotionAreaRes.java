/*
 * Maps the read side of a channel's motion detection document: the grid's row and column counts
 * and the layout's grid map string. Every element is optional and unknown ones are skipped, so
 * absent parts stay null or 0. SetMotionAreaReq reuses these nested classes for writing.
 */
package com.videogo.pre.http.bean.device.option.isapi.res;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The motion detection grid of a channel: GET /ISAPI/System/Video/inputs/channels/{id}/motionDetection
 */
@Root(name = "MotionDetection", strict = false)
public class MotionAreaRes {

    /**
     * Null when the device omits Grid, so check it before reading the counts.
     */
    @Element(name = "Grid", required = false)
    public Grid grid;

    @Element(name = "MotionDetectionLayout", required = false)
    public MotionDetectionLayout motionDetectionLayout;

    @Root(name = "Grid", strict = false)
    public static class Grid {

        @Element(name = "rowGranularity", required = false)
        public int rowGranularity;

        @Element(name = "columnGranularity", required = false)
        public int columnGranularity;
    }

    @Root(name = "MotionDetectionLayout", strict = false)
    public static class MotionDetectionLayout {

        @Element(name = "layout", required = false)
        public Layout layout;
    }

    @Root(name = "layout", strict = false)
    public static class Layout {

        /**
         * Kept as the raw string the device sends; nothing here decodes it or checks it against
         * the grid counts.
         */
        @Element(name = "gridMap", required = false)
        public String gridMap;
    }
}
