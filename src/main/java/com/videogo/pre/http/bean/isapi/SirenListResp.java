/*
 * Holder for one OutputResp under the field name Siren.
 */
package com.videogo.pre.http.bean.isapi;

public class SirenListResp {

    public OutputResp Siren;
}
