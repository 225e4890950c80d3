/*
 * Optional file logger for external storage, enabled by a debug flag read once at class load.
 * `write` adds timestamped lines to the current file and starts a new file once it reaches 2 MB or
 * when none is open. `createLogFile` opens the file and a timer that checks every minute and
 * closes the file after a minute with no writes. The next `write` then reopens a new file. All
 * file-touching methods synchronize on the one instance, and the timer thread shares state with
 * them.
 */
package unnamed;

import android.os.Environment;
import android.os.SystemClock;

import com.elvoro.iVMS.base.LocalFileUtil;
import com.elvoro.iVMS.base.constant.DebugConstant;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SdCardLogWriter {

    /**
     * When `false`, `close`, `write` and `createLogFile` all return at once and no file or timer
     * is ever created.
     */
    private static  final   boolean     printToSdCard = DebugConstant.DEBUG.PRINT_APP_LOG_TO_SDCARD.is();
    /**
     * Static and increasing, so two files opened within the same second still get different names.
     */
    private static  int                 fileIndex = 0;

    private static SdCardLogWriter      instance;
    private SimpleDateFormat            fileNameFormat;
    private SimpleDateFormat            entryFormat;
    private File                        logFile;
    private BufferedWriter              writer;
    private TimerTask                   flushTask;
    private Timer                       flushTimer;
    /**
     * Written by writers and read by the timer thread, which is why it is `volatile`.
     */
    private volatile long               lastWriteTime;

    public static SdCardLogWriter getInstance() {
        if (null == instance) {
            synchronized (SdCardLogWriter.class) {
                if (null == instance) {
                    instance = new SdCardLogWriter();
                }
            }
        }
        return instance;
    }

    private SdCardLogWriter() {
        // The file name holds the creation time to the second, and each line gets a millisecond
        // timestamp in brackets.
        this.fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.SIMPLIFIED_CHINESE);
        this.entryFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss:SSS]", Locale.SIMPLIFIED_CHINESE);
        this.lastWriteTime = SystemClock.elapsedRealtime();
    }

    /**
     * Releases the writer and the timer; it is called both from `createLogFile` and from the idle
     * timer task.
     */
    public final synchronized void close() {
        if (!printToSdCard) {
            return;
        }

        try {
            if (null != writer) {
                writer.close();
                writer = null;
            }
            logFile = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Cancelling the timer here lets the next `createLogFile` start a fresh one.
        if (null != flushTimer) {
            flushTask.cancel();
            flushTask = null;
            flushTimer.cancel();
            flushTimer = null;
        }

        AndroidpnLog.logError("CustomLogWriterToSD", "文件写入关闭成功...");
    }

    public final synchronized void write(String entry) {
        if (!printToSdCard) {
            return;
        }

        // start a new file once the current one reaches 2 MB
        if ((null != logFile && null != writer && logFile.length() < 2 * 1024 * 1024 || createLogFile())) {
            try {
                writer.write(entryFormat.format(new Date()) + entry);
                writer.newLine();
                // Flushing after each line keeps entries on disk even if the writer is never
                // closed.
                writer.flush();
                AndroidpnLog.logError("CustomLogWriterToSD", "写入成功：" + entry);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Updated only after a write attempt; an idle minute from this point lets the timer
            // close the file.
            lastWriteTime = SystemClock.elapsedRealtime();
        }
    }

    private synchronized boolean createLogFile(){
        if (!printToSdCard) {
            return false;
        }

        // Closes any current file and timer first, so each call ends with one open file.
        close();

        try {
            String storagePath = Environment.getExternalStorageDirectory().getPath();
            String directory = storagePath + "/app_log/";
            logFile = new File(directory, buildFileName());
            // The directory is created only when the file does not exist yet; a failure here
            // returns `false` with no writer opened.
            if (!logFile.exists() && !LocalFileUtil.createDirectory(directory)) {
                return false;
            }

            // Opens in append mode, so an existing file with the same name is added to, not
            // truncated.
            writer = new BufferedWriter(new FileWriter(logFile, true));

            if (null == flushTimer) {
                flushTimer = new Timer();
                flushTask = new TimerTask() {
                    @Override
                    public final void run() {
                        // close the file after a minute without writes
                        if (SystemClock.elapsedRealtime() - lastWriteTime > 60 * 1000) {
                            close();
                        }
                    }
                };

                // First run at once, then every 60 seconds, on the `Timer`'s own thread.
                flushTimer.schedule(flushTask, 0, 60 * 1000);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        AndroidpnLog.logError("CustomLogWriterToSD", "创建文件成功，并开始写入...");
        return true;
    }

    /**
     * Name is the creation time, a fixed middle part and the counter, ending in `.txt`.
     */
    private synchronized String buildFileName() {
        StringBuilder filename = new StringBuilder();
        filename.append(fileNameFormat.format(new Date()));
        filename.append("_APP_LOG_");
        filename.append(fileIndex++);
        filename.append(".txt");

        return filename.toString();
    }
}
