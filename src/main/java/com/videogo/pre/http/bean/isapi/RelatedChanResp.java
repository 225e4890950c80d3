package com.videogo.pre.http.bean.isapi;

public class RelatedChanResp {

    public String cameraSeq;
    public String relatedChan;
    public String relator;
}
