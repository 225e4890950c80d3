// Stand-in for SADP_DEV_NET_PARAM of the LAN device search SDK, SADP (not served): the fields that the project uses.
package com.hikvision.sadp;

public class SADP_DEV_NET_PARAM {
    public byte[] szIPv4Address = new byte[16];
    public byte[] szIPv4SubnetMask = new byte[16];
    public byte[] szIPv4Gateway = new byte[16];
    public byte[] szIPv6Address = new byte[128];
    public byte[] szIPv6Gateway = new byte[128];
    public short wPort;
    public short wHttpPort;
    public byte byDhcpEnabled;
}
