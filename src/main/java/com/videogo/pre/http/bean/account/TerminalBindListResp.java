/*
 * Old-style response carrying the result code and the list of bound terminals, exposed through a
 * getter as well as the public field.
 */
package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.account.terminalbind.TerminalBindDeviceInfo;
import java.util.List;

public class TerminalBindListResp extends BaseResp {

    public List<TerminalBindDeviceInfo> terminalList;

    public List<TerminalBindDeviceInfo> getTerminalList() {
        return terminalList;
    }
}
