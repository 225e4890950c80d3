/*
 * Builds a MotionDetection write body that reuses MotionAreaRes's layout classes, so only the
 * layout's grid map is sent, with no Grid element.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import com.videogo.pre.http.bean.device.option.isapi.res.MotionAreaRes;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PUT /ISAPI/System/Video/inputs/channels/{id}/motionDetection with a new grid map.
 */
@Root(name = "MotionDetection", strict = false)
public class SetMotionAreaReq {

    @Element(name = "MotionDetectionLayout")
    public MotionAreaRes.MotionDetectionLayout motionDetectionLayout = new MotionAreaRes.MotionDetectionLayout();

    /**
     * Pre-creates the layout so callers can assign motionDetectionLayout.layout.gridMap directly
     * without a null check.
     */
    public SetMotionAreaReq() {
        motionDetectionLayout.layout = new MotionAreaRes.Layout();
    }
}
