// Stand-in for ST_SEARCH_RECORD_INFO of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_SEARCH_RECORD_INFO {
    public String szDevSerial;
    public int iChannelNo;
    public int iYear;
    public int iMonth;
    public int iRecordType;
    public int iSearchType;
    public String szStartTime;
    public String szStopTime;
    public String szRes;
}
