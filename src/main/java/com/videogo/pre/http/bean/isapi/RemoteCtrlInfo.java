/*
 * Settings of one remote controller, including its rights and its single-key and combination-key
 * lists.
 */
package com.videogo.pre.http.bean.isapi;

import java.util.List;

public class RemoteCtrlInfo {
    public int id;
    public String seq;
    public String name;
    public boolean enabled;
    public List<String> right;
    public List<SelKeyItemReq> SelKeyList;
    public List<CombKeyItemReq> CombKeyList;


    /**
     * Only id, seq and name are carried over; enabled starts false and all three lists start null.
     */
    public RemoteCtrlInfo copy(){
        RemoteCtrlInfo result = new RemoteCtrlInfo();
        result.id= id;
        result.seq = seq;
        result.name = name;
        return result;
    }
}
