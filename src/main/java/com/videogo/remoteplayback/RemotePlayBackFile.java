package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.Calendar;

/**
 * The file a playback plays: its start and stop time, where it lies (a file on the device or in
 * the cloud) and its place in the list of files.
 */
public class RemotePlayBackFile {

    public Calendar startTime;

    public Calendar stopTime;

    public RemoteFileInfo remoteFile;

    public CloudFile cloudFile;

    public int index;
}
