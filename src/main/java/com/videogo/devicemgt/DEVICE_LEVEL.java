package com.videogo.devicemgt;

/**
 * Where a kind of device sits in the add-device choice: a kind of its own, or a sub-type of one.
 */
public enum DEVICE_LEVEL {
    GENERAL, SUBTYPE
}
