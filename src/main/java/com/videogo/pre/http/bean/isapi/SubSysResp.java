/*
 * Wrapper that holds one SubSysStatusResp under the field name SubSys.
 */
package com.videogo.pre.http.bean.isapi;

public class SubSysResp {

    public SubSysStatusResp SubSys;
}
