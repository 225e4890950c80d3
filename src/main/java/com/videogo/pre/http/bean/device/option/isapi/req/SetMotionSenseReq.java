package com.videogo.pre.http.bean.device.option.isapi.req;

public class SetMotionSenseReq {

    public String motionDetectionLayout;
}
