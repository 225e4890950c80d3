// Stand-in for ST_DEV_BASIC_INFO of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_DEV_BASIC_INFO {
    public String szDevSerial;
}
