/*
 * Request whose modes field carries a list of PowerMode entries.
 */
package com.videogo.pre.http.bean.device.transmission.w2s;

import java.util.List;

public class SetPowerModelReq {

    public List<PowerMode> modes;
}
