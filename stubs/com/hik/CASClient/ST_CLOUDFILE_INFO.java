// Stand-in for ST_CLOUDFILE_INFO of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_CLOUDFILE_INFO {
    public String szFileID;
    public String szFileName;
    public int iFileType;
    public int iFrontType;
    public String szAuthorization;
    public String szClientSession;
    public String szTimestamp;
}
