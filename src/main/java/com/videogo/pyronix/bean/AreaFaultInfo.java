package com.videogo.pyronix.bean;

/**
 * One fault that stands in the way of arming an area.
 */
public class AreaFaultInfo {
    public String description;
}
