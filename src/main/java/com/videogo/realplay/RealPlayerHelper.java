package com.videogo.realplay;

import android.app.Application;

/**
 * The app's one helper for live players, got through getInstance.
 */
public class RealPlayerHelper {

    private static RealPlayerHelper instance;

    /** The stages a live player goes through. */
    public enum PlayStage {
        STOP_STAGE
    }

    private final Application application;

    private RealPlayerHelper(Application application) {
        this.application = application;
    }

    public static synchronized RealPlayerHelper getInstance(Application application) {
        if (instance == null) {
            instance = new RealPlayerHelper(application);
        }
        return instance;
    }
}
