/*
 * Capability holder with a single boolean flag, isSptCard, false unless set.
 */
package com.videogo.pre.http.bean.isapi;

public class ConfigCapResp {

    public boolean isSptCard;
}
