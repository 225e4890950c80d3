// Stand-in for NET_DVR_COND of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_COND {
}
