// Stand-in for NET_DVR_UPNP_NAT_STATE of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_UPNP_NAT_STATE {
    public UPNP_PORT_STATE[] strUpnpPort = new UPNP_PORT_STATE[12];

    {
        for (int i = 0; i < strUpnpPort.length; i++) strUpnpPort[i] = new UPNP_PORT_STATE();
    }

    public static class UPNP_PORT_STATE {
        public int dwStatus;
        public short wExternalPort;
    }
}
