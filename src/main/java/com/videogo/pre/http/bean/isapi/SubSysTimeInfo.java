/*
 * Timing settings of one subsystem: int delays and sounder time, plus auto arming, auto disarming
 * and late warning strings with Boolean switches. copy builds a new object and sets every one of
 * the thirteen fields from this one. The Boolean and String values are shared rather than
 * duplicated, and both types are immutable.
 */
package com.videogo.pre.http.bean.isapi;

public class SubSysTimeInfo {

    public int id;
    public int enteyDelay1;
    public int enteyDelay2;
    public int sounderTime;
    /**
     * These switches are Boolean, not boolean, so each can be null when unset, and copy keeps a
     * null as null.
     */
    public Boolean autoArmingEnable;
    public String autoArming;
    public Boolean autoDisarmingEnable;
    public String autoDisarming;
    public Boolean weekendsExceptEnable;
    public Boolean lateWarningEnable;
    public String lateWarning;
    public int exitDelay;
    public int permeterDelayTime;

    public SubSysTimeInfo copy() {
        SubSysTimeInfo result = new SubSysTimeInfo();
        result.id = id;
        result.enteyDelay1 = enteyDelay1;
        result.enteyDelay2 = enteyDelay2;
        result.sounderTime = sounderTime;
        result.autoArmingEnable = autoArmingEnable;
        result.autoArming = autoArming;
        result.autoDisarmingEnable = autoDisarmingEnable;
        result.autoDisarming = autoDisarming;
        result.weekendsExceptEnable = weekendsExceptEnable;
        result.lateWarningEnable = lateWarningEnable;
        result.lateWarning = lateWarning;
        result.exitDelay = exitDelay;
        result.permeterDelayTime = permeterDelayTime;
        return result;
    }
}
