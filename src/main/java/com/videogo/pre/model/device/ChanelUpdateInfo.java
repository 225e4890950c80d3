package com.videogo.pre.model.device;

/**
 * One channel's upgrade state in the router's answer (DeviceChanelUpdateInfoResp.status): code 0 or
 * 128 means no upgrade for that channel.
 */
public class ChanelUpdateInfo {

    public int code;
}
