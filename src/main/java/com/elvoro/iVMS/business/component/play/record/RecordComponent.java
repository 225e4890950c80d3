/*
 * Writes recorded stream bytes to files through a StreamSaver while the recording flag is set.
 * Frames reach writeData directly or through PreRecordCallback, and both paths share the
 * synchronized lock with stopRecord. A periodic task flags low free space once through
 * fileCallback.onSelected. When the current file grows too large, the task asks
 * fileCallback.getLabel for a new path and reopens the saver on it. stopRecord closes the saver
 * and removes the periodic task. It deletes a near-empty result along with its thumbnail, and then
 * the record root folder if that folder is left empty.
 */
package com.elvoro.iVMS.business.component.play.record;

import android.text.TextUtils;

import com.elvoro.iVMS.base.LocalFileUtil;
import com.elvoro.iVMS.business.component.play.util.SdCardUtils;

import java.io.File;

import org.MediaPlayer.PlayM4.PlayerCallBack;

import unnamed.ListItemHolder;
import unnamed.PeriodicTaskRunner;
import unnamed.AndroidpnLog;

public class RecordComponent implements ListItemHolder {
    public StreamSaver saver = new StreamSaver();
    public boolean recording = false;
    public File recordFile = null;
    public ListItemHolder.Item fileCallback = null;
    public PeriodicTaskRunner.Task timerCallback = null;
    /**
     * Last failure code: 0x15e7 when a call arrives while not recording, otherwise copied from
     * saver.errorCode.
     */
    public int errorCode = 0;

    /**
     * Latch so the low-space notice fires on only one tick rather than every tick.
     */
    public boolean diskFull = false;
    public boolean preRecordDone = false;

    public RecordComponent() {
        this.timerCallback = new PeriodicTaskRunner.Task() {
            @Override
            public final void execute() {
                // less than 128 MB of free space left: notify once
                if (SdCardUtils.getAvailableSize() < 0x8000000L) {
                    // The low-space branch does not return after notifying, so the file-size check
                    // below still runs on the same tick.
                    if (diskFull)
                        return;
                    diskFull = true;

                    if (fileCallback != null) {
                        fileCallback.onSelected();
                    }
                }

                // current file reached 512 MB: continue in a new file
                if (recordFile != null) {
                    long fileSize = recordFile.length();
                    // 0x20000000 is 536,870,912 bytes (512 MB), so a 300 MB file returns here and
                    // a 600 MB file rolls over.
                    if (fileSize < 0x20000000L)
                        return;

                    // Cleared first so that, if no new name comes back or opening fails, later
                    // ticks skip the size check.
                    recordFile = null;

                    if (fileCallback == null)
                        return;

                    String nextFileToWrite = fileCallback.getLabel();

                    if (nextFileToWrite != null) {
                        StreamSaver saver = RecordComponent.this.saver;

                        boolean recordOn;
                        // An empty name gives code 0x15e6 and a failed open gives 0x157e, and both
                        // are copied to errorCode before returning.
                        if (TextUtils.isEmpty(nextFileToWrite)) {
                            saver.errorCode = 0x15e6;
                            recordOn = false;
                        } else if (saver.open(nextFileToWrite)) {
                            recordOn = true;
                        } else {
                            saver.errorCode = 0x157e;
                            recordOn = false;
                        }

                        if (!recordOn) {
                            errorCode = saver.errorCode;
                            return;
                        }

                        recordFile = new File(nextFileToWrite);
                    }
                }
            }
        };
    }

    /**
     * Synchronized with stopRecord, so a write cannot run while the stream is being closed.
     */
    public final synchronized boolean writeData(byte[] data, int frameSize) {
        if (!this.recording) {
            this.errorCode = 0x15e7;
            return false;
        }
        boolean hasWritten = this.saver.write(data, frameSize);
        if (hasWritten) {
            return true;
        }
        this.errorCode = this.saver.errorCode;
        return false;
    }

    public final synchronized boolean stopRecord() {
        if (!this.recording) {
            this.errorCode = 0x15e7;
            return false;
        }
        this.saver.stop(new StreamSaver.FileCallback() {
            @Override
            public final void onSaved(File file) {
                // A file of 40 bytes or less counts as an empty recording: it is deleted, and only
                // when the delete succeeds are its thumbnail and the empty root folder removed.
                if (file.exists() && (file.length() <= 40L) && file.delete()) {
                    String selectedFile = LocalFileUtil.getThumbnailPath(file.getAbsolutePath());
                    File selectedNewFile = new File(selectedFile);

                    if (selectedNewFile.exists() && !selectedNewFile.delete()) {
                        AndroidpnLog.logError("RecordComponent", "缩略图删除失败。。。");
                    }

                    String rootDic = LocalFileUtil.getRecordRootPath();
                    File newFile = new File(rootDic);
                    // list() is only called after exists and isDirectory both pass, so it is not
                    // evaluated on a missing path or a plain file.
                    if (newFile.exists() && newFile.isDirectory() && newFile.list().length == 0) {

                        if (!newFile.delete()) {
                            AndroidpnLog.logError("RecordComponent", "录像文件夹删除失败。。。");
                        }
                    }
                }
            }
        });
        // Stops the free-space and file-size checks once recording ends.
        PeriodicTaskRunner.getInstance().removeTask(this.timerCallback);
        this.recording = false;
        this.recordFile = null;
        return true;
    }

    /**
     * Non-static inner class, so it reads the outer recording flag, and writeData checks the flag
     * again under the lock.
     */
    public final class PreRecordCallback implements PlayerCallBack.PlayerPreRecordCB {
        @Override
        public final void onPreRecord(int frameType, byte[] frameData, int frameSize) {
            if (RecordComponent.this.recording) {
                RecordComponent.this.writeData(frameData, frameSize);
            }
        }
    }
}
