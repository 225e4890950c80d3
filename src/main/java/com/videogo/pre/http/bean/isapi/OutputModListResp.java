/*
 * Holder for one OutputResp under the field name OutputMod.
 */
package com.videogo.pre.http.bean.isapi;

public class OutputModListResp {

    public OutputResp OutputMod;
}
