/*
 * Request class with no fields, so it carries nothing beyond its type.
 */
package com.videogo.pre.http.bean.device.transmission;

public class GetBeelVoiceReq {


}
