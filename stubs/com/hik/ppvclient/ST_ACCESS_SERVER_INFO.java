// Stand-in for ST_ACCESS_SERVER_INFO of the cloud storage client SDK (not served): the fields that the project uses.
package com.hik.ppvclient;

public class ST_ACCESS_SERVER_INFO {
    public String szAcessServerIP;
    public int nAcessServerPort;
    public String szUserName;
    public String szUserPwd;
}
