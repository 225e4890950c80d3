package com.videogo.device;

/**
 * The entrance guard settings of a door device: password state, how long the door stays open and
 * the magnetic (door contact) status.
 */
public class EntraceGuardInfo implements java.io.Serializable {
    /** 1 where a door password is set. */
    public int pwdStatus;
    /** Seconds the door stays open after an unlock. */
    public int openDuration;
    public int magneticStatus;
}
