/*
 * Holds one time span as begin and end Strings plus a selected flag, and can produce an
 * independent copy of itself.
 */
package com.videogo.restful.bean.resp;

import unnamed.ReportKey;

public class TimePlanInfo {

    /**
     * Begin and end stay raw Strings; nothing checks their format or that begin precedes end.
     */
    @ReportKey(value = "beginTime")
    private String beginTime;
    @ReportKey(value = "endTime")
    private String endTime;
    @ReportKey(value = "selected")
    private boolean selected;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Field-by-field copy. Because String is immutable, later setter calls on either object never
     * change the other.
     */
    public TimePlanInfo newCopy() {
        TimePlanInfo result = new TimePlanInfo();
        result.beginTime = beginTime;
        result.endTime = endTime;
        result.selected = selected;
        return result;
    }
}
