package com.hikvision.hikconnect.pre.alarmhost.axiom.model;

/**
 * A language switch asked of a hub, kept (by device serial) until the device reports back: the
 * language it had before and the one it was asked to take.
 */
public class SwitchLanguageInfo {
    public String deviceSerial;
    public String originalLanguage;
    public String targetLanguage;
}
