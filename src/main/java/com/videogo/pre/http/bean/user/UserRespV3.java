package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;

public class UserRespV3 extends BaseRespV3 {


}
