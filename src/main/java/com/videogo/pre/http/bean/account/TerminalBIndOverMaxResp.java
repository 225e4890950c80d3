package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;

public class TerminalBIndOverMaxResp extends BaseResp {


}
