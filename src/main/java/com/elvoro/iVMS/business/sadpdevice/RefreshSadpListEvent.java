package com.elvoro.iVMS.business.sadpdevice;

/**
 * Posted on the event bus when the SADP device list has changed and must be shown again.
 */
public class RefreshSadpListEvent {
}
