/*
 * Request type that declares no fields at all and extends nothing.
 */
package com.videogo.pre.http.bean.device.transmission.w2s;

public class GetVideoModelReq {


}
