/*
 * Builds a MotionDetection write body that reuses MotionSenseRes's layout class, so it carries
 * only a sensitivity level.
 */
package com.videogo.pre.http.bean.device.option.isapi.req;

import com.videogo.pre.http.bean.device.option.isapi.res.MotionSenseRes;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * PUT /ISAPI/System/Video/inputs/channels/{id}/motionDetection with a new sensitivity.
 */
@Root(name = "MotionDetection", strict = false)
public class SetMotionSenseReq {

    /**
     * Pre-created so callers can assign motionDetectionLayout.sensitivityLevel directly.
     */
    @Element(name = "MotionDetectionLayout")
    public MotionSenseRes.MotionDetectionLayout motionDetectionLayout = new MotionSenseRes.MotionDetectionLayout();
}
