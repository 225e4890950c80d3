/*
 * Old-style response whose data holds a motion detection area: a width, a height and an area
 * string. These are kept private behind plain getters and setters.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

public class QueryMotionDetectAreaResp extends BaseResp {

    public MotionDetectArea data;

    public static class MotionDetectArea {
        private int width;
        private int height;
        /**
         * Stored as received; nothing here parses the area or checks it against width and height.
         */
        private String area;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
