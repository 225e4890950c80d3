// Stand-in for ST_CLOUDREPLAY_INFO of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_CLOUDREPLAY_INFO {
    public String szCamera;
    public String szFileID;
    public String szBeginTime;
    public String szEndTime;
    public String szOffsetTime;
    public String szTicketToken;
    public String szAuthorization;
    public String szClientSession;
    public int iFileType;
    public int iFrontType;
    public int iPlayType;
    public int iStreamType;
}
