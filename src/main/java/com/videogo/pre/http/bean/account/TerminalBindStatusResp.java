/*
 * Old-style response carrying the result code and one terminal bind status object.
 */
package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindStatusInfo;

public class TerminalBindStatusResp extends BaseResp {

    public TerminalBindStatusInfo terminalStatus;
}
