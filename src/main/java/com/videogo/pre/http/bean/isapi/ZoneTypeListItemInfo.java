/*
 * Wraps one ZoneTypeItem, whose only field is the type string.
 */
package com.videogo.pre.http.bean.isapi;

public class ZoneTypeListItemInfo {

    public ZoneTypeItem ZoneType;

    public static class ZoneTypeItem {

        public String type;
    }
}
