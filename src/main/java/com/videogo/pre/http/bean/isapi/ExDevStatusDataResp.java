/*
 * Groups the status lists for repeaters, sirens, outputs and output modules; each list stays null
 * unless assigned.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class ExDevStatusDataResp {
    public List<RepeaterListResp> RepeaterList;
    public List<SirenListResp> SirenList;
    public List<OutputListResp> OutputList;
    public List<OutputModListResp> OutputModList;
}
