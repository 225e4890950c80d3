/*
 * Settings of one siren. Its volume is a nullable Integer, so it can be left unset.
 */
package com.videogo.pre.http.bean.isapi;

public class SirenInfo {
    public int id;
    public String name;
    public String seq;
    public boolean related;
    public Integer volume;
}
