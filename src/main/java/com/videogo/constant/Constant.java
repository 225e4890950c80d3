package com.videogo.constant;

/**
 * Values fixed at start: the phone's cores and the kind of screen.
 */
public class Constant {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int THREAD_COUNT = CPU_COUNT;
    /** Set at start on a tablet. */
    public static boolean IS_PAD = false;
    public static boolean isLargeScreen = false;
    public static boolean forceLandscape = false;
    public static boolean HIDE_ADVANCED_SETTINGS = false;
    public static boolean SHOW_LANDSCAPE_TITLE_BAR = false;
    public static boolean TRANSLUCENT_CONTROL_BAR = false;
    public static boolean instructionDisabled = false;
    public static boolean isBaiduModel = false;
}
