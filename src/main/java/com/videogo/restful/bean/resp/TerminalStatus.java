/*
 * Response holder for two int flags, each tagged with a ReportKey name matching its field.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

@ReportKey
public class TerminalStatus {
    @ReportKey("isBindTerminal")
    public int isBindTerminal;
    @ReportKey("isOpenTerminal")
    public int isOpenTerminal;
}
