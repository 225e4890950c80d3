/*
 * Holder for a single option string, kept in the field opt.
 */
package com.videogo.pre.http.bean.isapi;

public class OptionResp {

    public String opt;
}
