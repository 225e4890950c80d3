package com.videogo.device;

/**
 * The open/closed state of a door device; doorStatus 1 is closed.
 */
public class DoorStatusInfo implements java.io.Serializable {
    public int doorStatus;
}
