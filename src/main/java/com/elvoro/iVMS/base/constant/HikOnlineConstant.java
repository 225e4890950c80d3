package com.elvoro.iVMS.base.constant;

/**
 * Device DNS (DDNS) settings of the local device part.
 */
public class HikOnlineConstant {

    public enum DDNS_TYPE_ENUM {
        NO_DDNS,
        DDNS
    }
}
