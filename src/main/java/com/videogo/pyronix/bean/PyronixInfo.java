package com.videogo.pyronix.bean;

import java.util.ArrayList;

/**
 * Everything one panel session has reported: the panel, the user, and the lists of areas,
 * inputs, outputs and faults that the panel sends after login.
 */
public class PyronixInfo {
    public String panelId;
    public PyroDeviceInfo deviceInfo;
    public PyronixUserInfo userInfo;
    public ArrayList<PyroAreaBean> areas = new ArrayList<PyroAreaBean>();
    public ArrayList<PyroInputBean> inputs = new ArrayList<PyroInputBean>();
    public ArrayList<PyroOutputInfo> outputs = new ArrayList<PyroOutputInfo>();
    public ArrayList<PyroFaultInfo> faults = new ArrayList<PyroFaultInfo>();
    public ArrayList<PyroHistoryInfo> lastSetList = new ArrayList<PyroHistoryInfo>();

    /**
     * The area with this number, or null when the panel reported none.
     */
    public PyroAreaBean getArea(int areaNumber) {
        for (PyroAreaBean area : areas) {
            if (area.areaNumber == areaNumber) {
                return area;
            }
        }
        return null;
    }
}
