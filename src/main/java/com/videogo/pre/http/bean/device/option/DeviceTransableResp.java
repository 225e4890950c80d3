/*
 * v3 response adding no fields to the inherited meta and HTTP code.
 */
package com.videogo.pre.http.bean.device.option;

import com.videogo.pre.http.bean.BaseRespV3;

public class DeviceTransableResp extends BaseRespV3 {


}
