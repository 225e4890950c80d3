// Stand-in for Crashlytics (not served): the crash reporter kit; it keeps the user name and sends nothing.
package com.crashlytics.android;

public class Crashlytics {
    private static String userName;

    public static synchronized void setUserName(String name) {
        userName = name;
    }
}
