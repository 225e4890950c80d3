/*
 * Wrapper that holds one ZoneStatusResp under the field name Zone.
 */
package com.videogo.pre.http.bean.isapi;

public class ZoneItemResp {

    public ZoneStatusResp Zone;
}
