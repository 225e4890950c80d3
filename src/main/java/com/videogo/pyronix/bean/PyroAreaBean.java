package com.videogo.pyronix.bean;

import java.util.List;

/**
 * One area (system) of the panel; status is the area state as the panel numbers it, statusText
 * the label shown while a request on it is under way.
 */
public class PyroAreaBean {
    public int areaNumber;
    public String name;
    public int status;
    public String statusText;
    public Faults faultInfo;
    public List<PyroInputBean> inputList;

    /**
     * The faults that keep the area from arming.
     */
    public static class Faults {
        public int count;
        public List<AreaFaultInfo> faults;
    }
}
