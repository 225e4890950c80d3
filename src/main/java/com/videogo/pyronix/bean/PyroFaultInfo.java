package com.videogo.pyronix.bean;

/**
 * One fault of the panel.
 */
public class PyroFaultInfo {
    public String description;
}
