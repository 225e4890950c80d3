// Stand-in for NET_DVR_NETCFG_V30 of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class NET_DVR_NETCFG_V30 {
    public ETHERNET[] struEtherNet = {new ETHERNET(), new ETHERNET()};
    public PPPOE struPPPoE = new PPPOE();
    public short wHttpPortNo;

    public static class IPADDR {
        public byte[] sIpV4 = new byte[16];
    }

    public static class ETHERNET {
        public IPADDR struDVRIP = new IPADDR();
    }

    public static class PPPOE {
        public IPADDR struPPPoEIP = new IPADDR();
    }
}
