// Stand-in for ST_DEV_DEFENCE_INFO of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_DEV_DEFENCE_INFO {
    public int iChannel;
    public int iDefenceStatus;
    public String szDefenceType;
    public String szDefenceActor;
}
