/*
 * A request holding a defence plan: a sub-serial and channel, a start and stop time, a period, an
 * enable value and an actor. Every value is stored exactly as given through its setter.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

public class DefencePlan extends BaseInfo {

    private String subSerial;
    /**
     * An int, so it reads 0 until setChannel is called.
     */
    private int channel;
    /**
     * The start and stop times are plain strings, so nothing here parses them or checks that the
     * start comes before the stop.
     */
    private String startTime;
    private String stopTime;
    private String defencePeriod;
    /**
     * Held as a String rather than a boolean, so it carries whatever text the caller sets.
     */
    private String enablePlan;
    private String actor;

    public String getSubSerial() {
        return subSerial;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getDefencePeriod() {
        return defencePeriod;
    }

    public void setDefencePeriod(String defencePeriod) {
        this.defencePeriod = defencePeriod;
    }

    public String getEnablePlan() {
        return enablePlan;
    }

    public void setEnablePlan(String enablePlan) {
        this.enablePlan = enablePlan;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }
}
