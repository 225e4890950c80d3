package com.videogo.pre.http.bean.device.option.isapi.res;

public class MotionAreaRes {

    public int grid;
    public String motionDetectionLayout;
}
