package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

public class QueryMotionDetectAreaResp extends BaseResp {


}
