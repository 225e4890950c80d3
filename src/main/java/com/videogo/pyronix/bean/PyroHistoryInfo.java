package com.videogo.pyronix.bean;

/**
 * One entry of the panel's event log; time is "dd/MM/yy HH:mm:ss" as the panel sends it.
 */
public class PyroHistoryInfo {
    public String time;
    public String content;
}
