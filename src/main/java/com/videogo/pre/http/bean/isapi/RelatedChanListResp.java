/*
 * Wrapper around one RelatedChanResp; copy returns a new wrapper with a copied inner object, and
 * null stays null.
 */
package com.videogo.pre.http.bean.isapi;

public class RelatedChanListResp {

    public RelatedChanResp RelatedChan;

    public RelatedChanListResp copy() {
        RelatedChanListResp result = new RelatedChanListResp();
        if (RelatedChan != null) {
            result.RelatedChan = RelatedChan.copy();
        }
        return result;
    }
}
