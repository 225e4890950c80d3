// Stand-in for INT_PTR of the device network SDK (not served): the fields that the project uses.
package com.hikvision.netsdk;

public class INT_PTR {
    public int iValue;
}
