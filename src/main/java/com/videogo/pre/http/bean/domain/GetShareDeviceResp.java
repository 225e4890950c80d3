package com.videogo.pre.http.bean.domain;

import com.videogo.pre.http.bean.BaseResp;

public class GetShareDeviceResp extends BaseResp {


}
