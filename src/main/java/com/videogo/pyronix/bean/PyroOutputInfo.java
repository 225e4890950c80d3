package com.videogo.pyronix.bean;

/**
 * One output of the panel. status is "On" or "Off"; a "Pulsed" output with pulseEnabled 1 turns
 * itself off pulseTime seconds after it is switched on, countdown being the seconds left.
 */
public class PyroOutputInfo {
    public int outputNumber;
    public String status;
    public int outputType;
    public String type;
    public int pulseEnabled;
    public int pulseTime;
    public int countdown;
}
