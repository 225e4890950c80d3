// Stand-in for ST_DEV_FTP_INFO of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_DEV_FTP_INFO {
    public String szFtpIP;
    public int iFtpPort;
    public String szUserName;
    public String szPassword;
}
