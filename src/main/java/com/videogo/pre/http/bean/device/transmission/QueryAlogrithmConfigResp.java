/*
 * Old-style response adding no fields to the inherited result code.
 */
package com.videogo.pre.http.bean.device.transmission;

import com.videogo.pre.http.bean.BaseResp;

public class QueryAlogrithmConfigResp extends BaseResp {


}
