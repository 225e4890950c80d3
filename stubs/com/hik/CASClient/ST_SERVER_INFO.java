// Stand-in for ST_SERVER_INFO of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_SERVER_INFO {
    public String szServerIP;
    public int nServerPort;
}
