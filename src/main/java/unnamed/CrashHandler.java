/*
 * Installs a process-wide crash handler: on an uncaught error it gathers the app version and the
 * declared Build fields into a shared Properties object, writes those plus the stack trace to a
 * private .cr file, starts LoadingActivity, shows a toast from a helper thread, waits three
 * seconds and kills the process. The single instance comes from getInstance, and appContext must
 * be assigned before a crash reaches uncaughtException, since the intent, the file write and the
 * toast all use it. defaultHandler is consulted only when this handling itself throws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.InflateException;
import android.view.WindowManager;

import com.hikvision.hikconnect.login.LoadingActivity;
import com.elvoro.Laview.R;
import com.videogo.util.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Properties;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Static so the handler and its toast thread can reach a context; it is read at crash time,
     * not when the handler is created.
     */
    public static Context appContext;
    private static CrashHandler instance;
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Shared between uncaughtException and saveCrashInfoToFile; keys are overwritten on each
     * crash, so a report holds the latest values.
     */
    private Properties info;

    private CrashHandler() {
        this.info = new Properties();
    }

    /**
     * Lazily creates the handler on the first call and returns that same object on later calls.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        try {
            // A known Play Services error raised off the main thread is ignored
            boolean ignored = th != null && thread.getId() != 1
                    && th.getStackTrace() != null && th.getStackTrace().length > 0
                    && th.getStackTrace()[0].toString().contains("com.google.android.gms")
                    && th.getMessage() != null && th.getMessage().contains("Results have already been set");
            // When the error is ignored, nothing is logged or written and the process is left
            // running.
            if (!ignored) {
                LocalInfoManager localInfo = LocalInfoManager.getInstance();
                // Without a LocalInfoManager instance the report records an empty version name and
                // version code 0.
                String versionName = "";
                if (localInfo != null) {
                    versionName = localInfo.versionName;
                }
                int versionCode = 0;
                if (localInfo != null) {
                    versionCode = localInfo.versionCode;
                }
                this.info.put("versionName", versionName);
                this.info.put("versionCode", String.valueOf(versionCode));
                // Build fields are read reflectively with a null receiver; a field that throws one
                // of the three caught exceptions is logged and skipped while the loop goes on with
                // the rest.
                for (Field field : Build.class.getDeclaredFields()) {
                    try {
                        field.setAccessible(true);
                        this.info.put(field.getName(), field.get(null).toString());
                        AndroidpnLog.logDebug("CrashHandler", field.getName() + " : " + field.get(null).toString());
                    } catch (SecurityException e) {
                        AndroidpnLog.logErrorWithThrowable("CrashHandler", "Error while collect crash info", e);
                    } catch (IllegalAccessException e2) {
                        AndroidpnLog.logErrorWithThrowable("CrashHandler", "Error while collect crash info", e2);
                    } catch (IllegalArgumentException e3) {
                        AndroidpnLog.logErrorWithThrowable("CrashHandler", "Error while collect crash info", e3);
                    }
                }
                String fileName = saveCrashInfoToFile(th);
                AndroidpnLog.logInfo("CrashHandler", "saveCrashInfoToFile:" + fileName);
                // The activity request is sent before the process is killed, so it is already with
                // the system when the process dies.
                Intent intent = new Intent(appContext, LoadingActivity.class);
                intent.addFlags(335544320);
                appContext.startActivity(intent);
                // Gives the toast a thread with its own prepared Looper, which loop keeps running
                // until the process is killed.
                new Thread() {
                    @Override
                    public final void run() {
                        try {
                            Looper.prepare();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                        try {
                            Utils.showToast(appContext, R.string.app_crashed_restart);
                        } catch (InflateException e2) {
                            e2.printStackTrace();
                        }
                        try {
                            Looper.loop();
                        } catch (WindowManager.BadTokenException e3) {
                            e3.printStackTrace();
                        }
                    }
                }.start();
                try {
                    // The three-second pause gives the toast time to appear before killProcess
                    // ends everything, including the toast thread.
                    Thread.sleep(3000);
                } catch (InterruptedException e4) {
                    AndroidpnLog.logErrorWithThrowable("CrashHandler", "error : ", e4);
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e5) {
            // If handling itself fails, the error is logged, passed to defaultHandler when one is
            // set, and the process is killed.
            AndroidpnLog.logErrorWithThrowable("CrashHandler", "error : ", e5);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, th);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns the report file name, or null when the throwable is null or writing fails; the
     * caller only logs the result.
     */
    private String saveCrashInfoToFile(Throwable th) {
        if (th == null) {
            return null;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        // Walks the cause chain, printing each cause in turn after the top throwable, until
        // getCause returns null.
        while (true) {
            Throwable cause = th.getCause();
            if (cause == null) {
                break;
            }
            th = cause;
            th.printStackTrace(printWriter);
        }
        String stackTrace = stringWriter.toString();
        printWriter.close();
        this.info.put("STACK_TRACE", stackTrace);
        // A clock reading of 12345 ms yields crash-12345.cr in the app's private files directory;
        // MODE_PRIVATE replaces any file with that name.
        String fileName = "crash-" + System.currentTimeMillis() + ".cr";
        try {
            FileOutputStream outputStream = appContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            this.info.store(outputStream, "");
            outputStream.flush();
            outputStream.close();
            return fileName;
        } catch (FileNotFoundException e) {
            AndroidpnLog.logErrorWithThrowable("CrashHandler", "an error occured while writing report file..." + fileName, e);
            return null;
        } catch (IOException e2) {
            AndroidpnLog.logErrorWithThrowable("CrashHandler", "an error occured while writing report file..." + fileName, e2);
            return null;
        }
    }
}
