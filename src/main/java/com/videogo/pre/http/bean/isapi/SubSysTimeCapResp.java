/*
 * A RangeResp bound for each of the five int timing fields of SubSysTimeInfo.
 */
package com.videogo.pre.http.bean.isapi;

public class SubSysTimeCapResp {

    public RangeResp permeterDelayTime;
    public RangeResp exitDelay;
    public RangeResp enteyDelay2;
    public RangeResp enteyDelay1;
    public RangeResp sounderTime;
}
