package com.videogo.remoteplayback;

import java.util.Calendar;

/**
 * One recording found by a playback search: its file, span and type (1 a recording on the
 * device, other values cloud files).
 */
public class RemoteFileInfo {

    public int crypt;
    public String fileName;
    public int fileSize;
    public int fileType;
    public String keyChecksum;
    public Calendar startTime;
    public Calendar stopTime;

}
