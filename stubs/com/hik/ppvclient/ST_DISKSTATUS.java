// Stand-in for ST_DISKSTATUS of the cloud storage client SDK (not served): the fields that the project uses.
package com.hik.ppvclient;

public class ST_DISKSTATUS {
    public int iDiskNum;
    public String sDiskStatus;
    public int iFormatRate;
}
