package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

public class QueryDeviceExtStatusResp extends BaseResp {


}
