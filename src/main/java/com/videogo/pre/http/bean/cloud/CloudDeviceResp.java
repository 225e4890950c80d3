/*
 * Old-style response with only the inherited result code and description.
 */
package com.videogo.pre.http.bean.cloud;

import com.videogo.pre.http.bean.BaseResp;

public class CloudDeviceResp extends BaseResp {


}
