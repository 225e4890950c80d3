// Stand-in for ST_DEV_ALARM_SOUND_INFO of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_DEV_ALARM_SOUND_INFO {
    public int iEnable;
    public int iSoundType;
    public String szRes;
}
