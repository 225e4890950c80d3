package com.videogo.remoteplayback;

import com.videogo.restful.bean.resp.CloudFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A playback search over one day: the day's window, the recordings and cloud files found in it,
 * and the mapping between a time of the day and a position on the time bar. The bar shows the
 * day over its width less one screen, so that the time at the screen's centre is the one the
 * bar's scroll position gives.
 */
public class RemoteFileSearch {

    private static final float DAY_MILLIS = 86400000f;

    /** Start of the searched day. */
    public Calendar startTime;
    /** End of the searched day. */
    public Calendar endTime;
    public List<RemoteFileInfo> fileList = new ArrayList<RemoteFileInfo>();
    public List<CloudFile> cloudFileList = new ArrayList<CloudFile>();
    /** Set once the search has brought its results. */
    public boolean searchComplete;
    /** Set when the search is no longer wanted. */
    public boolean canceled;

    /** Sets the window to the day of the given time, from 00:00:00 to 23:59:59. */
    public void setSearchDay(Calendar day) {
        startTime = (Calendar) day.clone();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MILLISECOND, 0);
        endTime = (Calendar) startTime.clone();
        endTime.add(Calendar.DAY_OF_MONTH, 1);
        endTime.add(Calendar.SECOND, -1);
    }

    /** The time at the screen's centre when the bar is scrolled to scrollX. */
    public Calendar getTimeByPosition(int scrollX, int viewWidth, float screenWidth) {
        Calendar calendar = (Calendar) startTime.clone();
        calendar.setTimeInMillis(startTime.getTimeInMillis() + (long) (scrollX * DAY_MILLIS / (viewWidth - screenWidth)));
        return calendar;
    }

    /** The scroll position that puts the time at the screen's centre. */
    public float getPositionByTime(long time, int viewWidth, float screenWidth) {
        return (time - startTime.getTimeInMillis()) * (viewWidth - screenWidth) / DAY_MILLIS;
    }
}
