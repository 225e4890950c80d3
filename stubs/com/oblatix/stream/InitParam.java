// Stand-in for InitParam of the stream client SDK (not served): what a preview, playback or talk is opened with.
package com.oblatix.stream;

public class InitParam {
    public int iStreamSource;
    public int iStreamType;
    public int iChannelNumber;
    public int iChannelCount;
    public int iNetSDKUserId = -1;
    public int iNetSDKChannelNumber;
    public int iClnType;
    public int iP2PVersion;
    public int iStreamInhibit;
    public int iStreamTimeOut;
    public int iPlaybackSpeed;
    public int iVtmPort;
    public int iCloudServerPort;
    public String szDevSerial;
    public String szVtmIP;
    public String szCloudServerIP;
    public String szClientSession;
    public String szHardwareCode;
    public String szLid;
    public String szPermanetkey;
}
