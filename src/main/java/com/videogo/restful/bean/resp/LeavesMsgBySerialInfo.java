/*
 * Wraps a list of leave items. The getter returns the stored reference itself and not a copy, and
 * the list is null until set.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.ReportKey;

public class LeavesMsgBySerialInfo {

    @ReportKey(value = "leaveItemList")
    private List<LeaveItem> leaveItemList;

    public List<LeaveItem> getLeaveItemList() {
        return leaveItemList;
    }

    public void setLeaveItemList(List<LeaveItem> leaveItemList) {
        this.leaveItemList = leaveItemList;
    }
}
