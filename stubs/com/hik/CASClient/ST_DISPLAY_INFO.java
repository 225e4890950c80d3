// Stand-in for ST_DISPLAY_INFO of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_DISPLAY_INFO {
    public int iChannel;
    public String szCommand;
    public String szRes;
}
