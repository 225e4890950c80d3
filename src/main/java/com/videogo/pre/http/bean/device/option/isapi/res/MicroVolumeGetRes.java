package com.videogo.pre.http.bean.device.option.isapi.res;

public class MicroVolumeGetRes {


}
