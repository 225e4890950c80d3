// Stand-in for ST_STORAGE_STATUS of the cloud access client SDK (not served): the fields that the project uses.
package com.hik.CASClient;

public class ST_STORAGE_STATUS {
    public String szStorageIndex;
    public String szStorageType;
    public String szStatus;
    public int nCapacity;
    public int nFormatingRate;
}
