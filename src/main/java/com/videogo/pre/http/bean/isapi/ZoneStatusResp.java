/*
 * Live state of one zone, with its armed, bypassed, tamper, alarm and shielded flags, plus string
 * status and charge and an int voltage.
 */
package com.videogo.pre.http.bean.isapi;

public class ZoneStatusResp {

    public int id;
    public String name;
    public boolean armed;
    public boolean bypassed;
    public boolean tamperEvident;
    public boolean alarm;
    public boolean shielded;
    public String status;
    public String charge;
    public int voltage;
}
