/*
 * Wraps one buffered file output stream. open, which start2 also uses, replaces any current stream
 * with one on the given path. write appends bytes, and stop flushes and closes the stream, passes
 * the file to a callback, then clears the file. errorCode is left for callers to copy after a
 * failure.
 */
package com.elvoro.iVMS.business.component.play.record;

import android.text.TextUtils;

import com.elvoro.iVMS.business.component.play.util.PCCustomLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AndroidpnLog;

public class StreamSaver {
    public int errorCode = 0;
    private BufferedOutputStream outputStream = null;
    private File outputFile = null;

    /**
     * An empty name returns false with state untouched; a FileNotFoundException leaves outputFile
     * set to the new path while outputStream stays null.
     */
    final boolean open(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (this.outputStream != null) {
            close();
        }
        this.outputFile = new File(fileName);
        try {
            outputStream = new BufferedOutputStream
                    (new FileOutputStream(fileName));
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AndroidpnLog.logInfo("StreamSaver", "文件未找到！");
            return false;
        }
    }

    /**
     * The stream is set to null even if flush or close throws, so the next open starts fresh.
     */
    private void close() {
        if (this.outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.outputStream = null;
    }

    /**
     * With no open stream, nothing is written and true is returned; only an IOException gives
     * false.
     */
    public final boolean write(byte[] data, int size) {
        if (this.outputStream != null) {
            try {
                outputStream.write(data, 0, size);
            } catch (IOException e) {
                e.printStackTrace();
                AndroidpnLog.logInfo("StreamSaver", "原始数据写入失败！");
                return false;
            }
        }
        return true;
    }

    public final boolean start2(String fileName) {
        AndroidpnLog.logInfo("StreamSaver", "开始存储码流...");
        if (open(fileName)) {
            PCCustomLog.logMessage("StreamSaver", "StreamSaverStreamConvert start() succ");
            return true;
        }

        PCCustomLog.logThrowable(new Throwable("StreamConvert create() fail"));
        // The same code RecordComponent assigns when reopening a file fails.
        this.errorCode = 0x157e;
        return false;
    }

    /**
     * Always returns true; the callback receives the file from the last open call, or null if none
     * was made since the previous stop.
     */
    public final boolean stop(FileCallback callback) {
        close();

        if (callback != null) {
            callback.onSaved(outputFile);
        }

        outputFile = null;
        return true;
    }

    public interface FileCallback {
        void onSaved(File file);
    }
}
