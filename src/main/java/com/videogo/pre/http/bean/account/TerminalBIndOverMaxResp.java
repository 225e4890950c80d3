package com.videogo.pre.http.bean.account;

public class TerminalBIndOverMaxResp {


}
