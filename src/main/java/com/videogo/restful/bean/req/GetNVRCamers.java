/*
 * Adds nothing to BaseDevInfo; the class type alone distinguishes this request.
 */
package com.videogo.restful.bean.req;

public class GetNVRCamers extends BaseDevInfo {

}
