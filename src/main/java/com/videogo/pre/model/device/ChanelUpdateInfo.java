package com.videogo.pre.model.device;

public class ChanelUpdateInfo {


}
