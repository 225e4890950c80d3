/*
 * Adds no fields or methods to BaseDevInfo; instances hold only the inherited state.
 */
package com.videogo.restful.bean.req;

public class GetDVRCamers extends BaseDevInfo {


}
