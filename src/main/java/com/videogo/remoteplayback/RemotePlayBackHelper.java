package com.videogo.remoteplayback;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.elvoro.iVMS.business.play.CustomRect;
import com.hik.CASClient.ST_SEARCH_RECORD_INFO;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.camera.CameraInfoEx;
import com.videogo.pre.http.api.CloudApi;
import com.videogo.pre.http.bean.cloud.CloudFileListResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CloudRecordHelper;
import unnamed.LocalInfoManager;
import unnamed.PlayBackManager;

/**
 * Runs the steps of a remote playback session (a PlayBackManager) off the UI thread and tells its
 * handler how each went: 211/213 search done/no file, 212 search failed, 214 play starting, 205 play failed,
 * 202/203 capture done/failed, 209/210 record started/failed.
 */
public class RemotePlayBackHelper {

    /** The stages a playback session goes through. */
    public enum PlayState {
        STOP_STAGE
    }

    private final Application application;

    public RemotePlayBackHelper(Application application) {
        this.application = application;
    }

    /**
     * Plays from startTime to the end of the searched day. A password (the device's video key,
     * typed after a key error) is kept on the device for the key match. A new search asks the
     * cloud for the camera's files of the day and the device for its recordings (212 with the
     * access client's error where it can't); a day without any is reported as such (213). The
     * file played is the found recording (from its start where that is later) or cloud file that
     * holds startTime; without one the device's storage is played over the window.
     */
    public void startPlayBack(final PlayBackManager session, final String password, final Calendar startTime) {
        if (session == null) {
            return;
        }
        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (session.stopped) {
                    return;
                }
                if (password != null && session.deviceInfo != null) {
                    session.deviceInfo.setEncryptKey(password);
                }
                RemoteFileSearch search = session.fileSearch;
                if (search.startTime == null) {
                    search.setSearchDay(startTime);
                }
                if (!search.searchComplete && session.cameraInfo != null) {
                    search.cloudFileList = searchCloudFiles(session.cameraInfo, search);
                    try {
                        search.fileList = searchDeviceFiles(session, search);
                    } catch (CASClientSDKException e) {
                        send(session, 212, e.getErrorCode(), null);
                        return;
                    }
                }
                search.searchComplete = true;
                if (search.fileList.isEmpty() && search.cloudFileList.isEmpty()) {
                    // the day holds no recording: the controller's "no file" (213)
                    send(session, 213, 0, null);
                    return;
                }
                RemotePlayBackFile file = new RemotePlayBackFile();
                file.startTime = startTime;
                file.stopTime = search.endTime;
                for (int i = 0; i < search.fileList.size() && file.remoteFile == null; i++) {
                    RemoteFileInfo info = search.fileList.get(i);
                    if (info.stopTime != null && info.stopTime.after(startTime)) {
                        file.remoteFile = info;
                        file.index = i;
                        if (info.startTime.after(startTime)) {
                            // the recording begins later: it plays from its start
                            file.startTime = (Calendar) info.startTime.clone();
                        }
                    }
                }
                for (int i = 0; i < search.cloudFileList.size() && file.remoteFile == null && file.cloudFile == null; i++) {
                    CloudFile cloud = search.cloudFileList.get(i);
                    Calendar stop = DateTimeUtil.toCalendar(cloud.getStopTime());
                    if (stop != null && stop.after(startTime)) {
                        file.cloudFile = cloud;
                        file.index = i;
                    }
                }
                if (file.remoteFile == null && file.cloudFile == null) {
                    RemoteFileInfo window = new RemoteFileInfo();
                    window.fileType = 1;
                    window.startTime = startTime;
                    window.stopTime = search.endTime;
                    file.remoteFile = window;
                }
                session.playBackFile = file;
                send(session, 211, 0, null);
                session.playController.setPlayFiles(file, search.fileList, search.cloudFileList);
                send(session, 214, 0, null);
                try {
                    session.playController.startPlay();
                } catch (BaseException e) {
                    send(session, 205, e.getErrorCode(), null);
                }
            }
        });
    }

    /** The recordings of the searched day that the device holds on its own storage, asked through the access client. */
    private static List<RemoteFileInfo> searchDeviceFiles(PlayBackManager session, RemoteFileSearch search) throws CASClientSDKException {
        List<RemoteFileInfo> files = new ArrayList<RemoteFileInfo>();
        for (ST_SEARCH_RECORD_INFO record : CloudRecordHelper.getDeviceRecords(session.deviceInfo,
                session.cameraInfo.getChannelNo(), search.startTime, search.endTime)) {
            RemoteFileInfo file = new RemoteFileInfo();
            file.fileType = 1;
            file.startTime = DateTimeUtil.toCalendar(DateTimeUtil.parseDate(record.szStartTime, "yyyy-MM-dd HH:mm:ss"));
            file.stopTime = DateTimeUtil.toCalendar(DateTimeUtil.parseDate(record.szStopTime, "yyyy-MM-dd HH:mm:ss"));
            files.add(file);
        }
        return files;
    }

    /** The camera's cloud files of the searched day (none where the search fails). */
    private static List<CloudFile> searchCloudFiles(CameraInfoEx camera, RemoteFileSearch search) {
        try {
            CloudFileListResp resp = RetrofitFactory.getDomainRetrofit().create(CloudApi.class).getCloudFiles(1,
                    camera.getDeviceSerial(), camera.getChannelNo(),
                    DateTimeUtil.formatDate(search.startTime.getTime(), "yyyy-MM-dd HH:mm:ss"),
                    DateTimeUtil.formatDate(search.endTime.getTime(), "yyyy-MM-dd HH:mm:ss"), 0, 100)
                    .toBlocking().first();
            if (resp != null && resp.cloudFiles != null) {
                return resp.cloudFiles;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<CloudFile>();
    }

    public void pausePlayBack(final PlayBackManager session) {
        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    session.playController.pausePlay();
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void resumePlayBack(final PlayBackManager session) {
        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    session.playController.resumePlay();
                } catch (BaseException e) {
                    send(session, 205, e.getErrorCode(), null);
                }
            }
        });
    }

    /** Stops the session at once (its player winds down) and adds its stream to the flow figures. */
    public void stopPlayBack(final PlayBackManager session) {
        session.stop();
        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                session.playController.stopPlay();
                session.updateStatistics();
            }
        });
    }

    /** Starts recording into the app's storage; 209 carries the recording's thumbnail path. */
    public void startRecord(final PlayBackManager session, final Resources resources) {
        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String thumbnail = session.startRecord(LocalInfoManager.getInstance().getStoragePath(), resources, 0);
                    send(session, 209, 0, thumbnail);
                } catch (BaseException e) {
                    send(session, 210, e.getErrorCode(), null);
                }
            }
        });
    }

    public void stopRecord(final PlayBackManager session) {
        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                session.playController.stopRecording();
            }
        });
    }

    /** Captures the picture into the app's storage; 202 carries its path. */
    public void capturePicture(final PlayBackManager session) {
        ThreadManager.getPlayerThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = session.capturePicture(LocalInfoManager.getInstance().getStoragePath());
                    send(session, 202, 0, path);
                } catch (BaseException e) {
                    send(session, 203, e.getErrorCode(), null);
                }
            }
        });
    }

    /** Zooms the picture to the region current shows of original; enable false shows all of it. */
    public void setDisplayRegion(PlayBackManager session, boolean enable, CustomRect original, CustomRect current) {
        try {
            session.setDigitalZoom(enable, original, current);
        } catch (BaseException e) {
            e.printStackTrace();
        }
    }

    private static void send(PlayBackManager session, int what, int arg1, Object obj) {
        Handler handler = session.handler;
        if (handler != null) {
            Message message = handler.obtainMessage(what, arg1, 0, obj);
            handler.sendMessage(message);
        }
    }
}
