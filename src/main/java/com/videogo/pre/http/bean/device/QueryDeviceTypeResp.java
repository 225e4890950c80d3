/*
 * Old-style response adding an int code beside the inherited resultCode.
 */
package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

public class QueryDeviceTypeResp extends BaseResp {

    public int code;
}
