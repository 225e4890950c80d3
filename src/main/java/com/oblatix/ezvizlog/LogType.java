package com.oblatix.ezvizlog;

/**
 * NORMAL events wait in the local database for the timer upload; INSTANT events are sent at once.
 */
public enum LogType {
    NORMAL,
    INSTANT
}
