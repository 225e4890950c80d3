/*
 * Old-style response holding the result code and a bound user's contact information.
 */
package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindUserInfo;

public class TerminalBindUserInfoResp extends BaseResp {

    public TerminalBindUserInfo contact;
}
