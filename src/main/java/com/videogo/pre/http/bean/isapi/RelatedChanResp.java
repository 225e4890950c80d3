/*
 * Camera link for a zone; copy sets all three fields on a new object, sharing the immutable String
 * and Integer values, and relatedChan may be null.
 */
package com.videogo.pre.http.bean.isapi;

public class RelatedChanResp {

    public String cameraSeq;
    public Integer relatedChan;
    public String relator;

    public RelatedChanResp copy() {
        RelatedChanResp result = new RelatedChanResp();
        result.cameraSeq = cameraSeq;
        result.relatedChan = relatedChan;
        result.relator = relator;
        return result;
    }
}
