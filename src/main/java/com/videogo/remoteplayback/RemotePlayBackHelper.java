package com.videogo.remoteplayback;

import android.app.Application;

/**
 * Runs the steps of a remote playback session.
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
}
