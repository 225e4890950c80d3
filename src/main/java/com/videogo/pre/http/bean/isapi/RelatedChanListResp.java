package com.videogo.pre.http.bean.isapi;

public class RelatedChanListResp {

    public RelatedChanResp RelatedChan;
}
