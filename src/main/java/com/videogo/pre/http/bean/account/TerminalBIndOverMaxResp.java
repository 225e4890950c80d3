package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

/** What a login refused for too many bound terminals carries: the bound terminals and the user's contact. */
public class TerminalBIndOverMaxResp extends BaseResp {

    public TerminalBindListResp terminalObject;

    public TerminalBindUserInfo contact;
}
