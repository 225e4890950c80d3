// Stand-in for Bugly's crash reporter (com.tencent.bugly:crashreport): a crash-report service, which this host can't
// reach. It keeps the strategy, the development flag and the user id that the app hands it, and sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static UserStrategy strategy;
    private static boolean developmentDevice;
    private static String userId;

    public static class UserStrategy {
        private boolean uploadProcess = true;
        private String appVersion;

        public UserStrategy(Context context) {
        }

        public synchronized void setUploadProcess(boolean uploadProcess) {
            this.uploadProcess = uploadProcess;
        }

        public synchronized void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    public static synchronized void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy userStrategy) {
        strategy = userStrategy;
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }
}
