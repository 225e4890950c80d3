package com.videogo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Small helpers shared by the screens: sizes, formats, toasts, threads.
 */
public class Utils {

    private static final Pattern IP_PATTERN = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    private static Toast toast;

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True on a tablet: a screen of the large size class or bigger. */
    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNumeric(String s) {
        return s != null && s.length() > 0 && s.matches("\\d+");
    }

    /** True when the device has a camera flash. */
    public static boolean isFlashSupported(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isIpAddress(String s) {
        return s != null && IP_PATTERN.matcher(s).matches();
    }

    public static void showToast(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showTextToast(Context context, String text) {
        showToast(context, text);
    }

    /** Shows the text that goes with an error code. */
    public static void showErrorTip(Context context, int errorCode) {
        showToast(context, String.valueOf(errorCode));
    }

    /** "12 s" under a minute, else "m:ss". */
    public static String formatDelayTime(int seconds) {
        if (seconds < 60) {
            return seconds + "s";
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** "done/total", both as sizes. */
    public static String formatProgress(Long done, long total) {
        return formatFileSize(done == null ? 0 : done) + "/" + formatFileSize(total);
    }

    /** The serial as the device gives it may carry a model prefix: keeps the last 9 characters. */
    public static String formatSerialNo(String serial) {
        if (serial == null) {
            return null;
        }
        serial = serial.trim();
        return serial.length() > 9 ? serial.substring(serial.length() - 9) : serial;
    }

    public static String getShortSerialNo(String serial) {
        return formatSerialNo(serial);
    }

    public static String getFileNameFromUrl(String url) {
        if (url == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q >= 0) {
            url = url.substring(0, q);
        }
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /** The device's hardware platform name. */
    public static String getPlatform() {
        return Build.HARDWARE;
    }

    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return country.length() > 0 ? locale.getLanguage() + "-" + country : locale.getLanguage();
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no such package
        }
        return null;
    }

    public static String getProcessName(int pid) {
        try {
            java.io.BufferedReader reader = new java.io.BufferedReader(
                    new java.io.FileReader("/proc/" + pid + "/cmdline"));
            try {
                String name = reader.readLine();
                return name == null ? null : name.trim();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Throws unless the app runs in its own main process (the process named after the package):
     * the start's one-time setup (analytics, crash reports) belongs there only.
     */
    public static void checkEnvironment(Context context) {
        String process = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.pid == android.os.Process.myPid()) {
                    process = p.processName;
                }
            }
        }
        if (process == null || !process.equals(context.getPackageName())) {
            throw new IllegalStateException("not the main process: " + process);
        }
    }

    /** The app's version name, or "" when the package can't be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Context appContext;

    /** Remembers the application, for the checks that need no caller context. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Logs a device login: serial, login id, address, domain, port, user, masked password and error
     * code.
     */
    public static void logLoginResult(Object[] values) {
        LogUtil.logInfo("DeviceLogin", java.util.Arrays.toString(values));
    }

    /**
     * Reports how a play's device login went: the device, the error code (0 = success) and the
     * login state (-1 not logged in, 0 first login, 1 failed, 2 an existing login reused).
     */
    public static void reportNetSdkLogin(com.videogo.device.DeviceInfoEx device, int errorCode, int loginStatus) {
        LogUtil.logInfo("NetSdkLogin", (device != null ? device.getDeviceSerial() : null)
                + " errorCode:" + errorCode + " loginStatus:" + loginStatus);
    }

    /** Called by each screen as it starts: the checks below then know the application. */
    public static void onActivityStart(Activity activity) {
        init(activity);
    }

    public static boolean isAppForeground() {
        if (appContext == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.processName.equals(appContext.getPackageName())) {
                    return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static boolean isAppInForeground() {
        return isAppForeground();
    }

    public static boolean isDebug() {
        return appContext != null
                && (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void clearNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /** Full screen, no title. */
    public static void initWindow(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Lets the content draw under a transparent status bar. */
    public static void setupWindow(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The size of the play view: in portrait the full width at the given aspect ratio (height/width),
     * in landscape the whole screen.
     */
    public static RelativeLayout.LayoutParams getPlayViewLayoutParams(float aspectRatio, int orientation,
            int width, int height, int screenWidth, int screenHeight) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        }
        return new RelativeLayout.LayoutParams(width, height > 0 ? height : (int) (width * aspectRatio));
    }

    public static RelativeLayout.LayoutParams getPlayViewLp(float aspectRatio, int orientation, int width,
            int height, int navigationBarHeight, int screenHeight) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        return new RelativeLayout.LayoutParams(width, height > 0 ? height : (int) (width * aspectRatio));
    }

    /** The loudness of 16-bit PCM, 0-100. */
    public static int calculateVolume(byte[] data, int len) {
        long sum = 0;
        int count = 0;
        for (int i = 0; i + 1 < len && i + 1 < data.length; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            sum += (long) sample * sample;
            count++;
        }
        if (count == 0) {
            return 0;
        }
        double rms = Math.sqrt((double) sum / count);
        double db = rms > 0 ? 20 * Math.log10(rms) : 0;
        return (int) Math.max(0, Math.min(100, db * 100 / 90));
    }

    /** Drops an HTTP header in front of the body: returns what follows the first blank line. */
    public static byte[] convertHeader(byte[] data) {
        for (int i = 0; i + 3 < data.length; i++) {
            if (data[i] == '\r' && data[i + 1] == '\n' && data[i + 2] == '\r' && data[i + 3] == '\n') {
                byte[] body = new byte[data.length - i - 4];
                System.arraycopy(data, i + 4, body, 0, body.length);
                return body;
            }
        }
        return data;
    }

    public static String streamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler ioScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getMainThreadScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler mainScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static Scheduler uiScheduler() {
        return AndroidSchedulers.mainThread();
    }

    /** Subscribes on the io threads, observes on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> defaultTransformer() {
        return applySchedulers();
    }

    public static <T> Observable.Transformer<T, T> getTransformer() {
        return applySchedulers();
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToastMessage(Context context, String text) {
        showToast(context, text);
    }

    /** The text of an error code, with the code that came from below: "text (code)". */
    public static String getErrorTip(Context context, int resId, int errorCode) {
        return context.getString(resId) + " (" + errorCode + ")";
    }

    /** The text of an error code, with the code that came from below. */
    public static void showErrorToast(Context context, int resId, int errorCode) {
        if (context != null) {
            showToast(context, context.getString(resId) + " (" + errorCode + ")");
        }
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** Equal strings, where two nulls are equal too. */
    public static boolean stringEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Deletes a picture or a recording: its files and its row in the album. */
    public static void deleteImage(Context context, com.videogo.filesmgt.Image image) {
        if (image == null) {
            return;
        }
        String[] paths = {image.getBigImagePath(), image.getThumbnailPath()};
        for (String path : paths) {
            if (!isEmpty(path)) {
                new java.io.File(path).delete();
            }
        }
        if (context != null && !isEmpty(image.getBigImagePath())) {
            context.getContentResolver().delete(com.videogo.filesmgt.Image.ImageContract.IMAGES_URI,
                    "filePath=?", new String[] {image.getBigImagePath()});
        }
    }

    /**
     * The cached data of the account that was signed in: its devices (their connections are
     * closed with them) and camera groups. Called at a new login and at logout.
     */
    public static void clearData() {
        unnamed.DeviceManager2.getInstance().clearAllDevices(true);
        unnamed.CameraManager cameraManager = unnamed.CameraManager.getInstance();
        synchronized (cameraManager.cameraGroups) {
            cameraManager.cameraGroups.clear();
        }
    }

    /** Logout has begun: the account's notifications go. */
    public static void onLogout(Context context) {
        clearNotifications(context);
    }

    /** Logout is done: the cached user name goes too. */
    public static void afterLogout() {
        unnamed.LocalInfoManager.clearSession();
    }

    /**
     * The login check failed: the stored session is dropped (account and password stay, for the
     * login screen or the next attempt).
     */
    public static void handleLoginError() {
        unnamed.UserSession.logout();
    }

    /**
     * After the session and password of the user were dropped: the stored login values and the
     * account's cached data go as at logout.
     */
    public static void clearUserData() {
        unnamed.TypedPreference.PREF_4.setValue((String) null);
        unnamed.TypedPreference.PREF_5.setValue((String) null);
        unnamed.TypedPreference.PREF_2.setValue(0);
        clearData();
    }

}
