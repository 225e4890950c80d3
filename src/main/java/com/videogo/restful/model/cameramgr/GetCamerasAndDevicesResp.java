package com.videogo.restful.model.cameramgr;

public class GetCamerasAndDevicesResp {


}
