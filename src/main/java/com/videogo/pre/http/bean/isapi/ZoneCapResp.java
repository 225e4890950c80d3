/*
 * Status response whose ZonesCap carries the zone capabilities; statusCode inherits its default of
 * 1.
 */
package com.videogo.pre.http.bean.isapi;

public class ZoneCapResp extends BaseResponseStatusResp{

  public ZoneCapInfo ZonesCap;

}
