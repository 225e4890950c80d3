/*
 * Reply whose modes field holds a list of PowerMode entries.
 */
package com.videogo.pre.http.bean.device.transmission.w2s;

import java.util.List;

public class QueryPowerModeResp {

    public List<PowerMode> modes;
}
