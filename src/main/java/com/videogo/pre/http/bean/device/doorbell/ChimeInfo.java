package com.videogo.pre.http.bean.device.doorbell;

public class ChimeInfo {


}
