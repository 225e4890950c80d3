/*
 * Progress listener for PlayController that only logs each on-screen-display time it is given.
 */
package com.hikvision.hikconnect.preview;

import unnamed.AndroidpnLog;
import unnamed.PlayController;

final class PlaybackControl$2 implements PlayController.ProgressListener {
    final PlaybackControl playbackControl;

    PlaybackControl$2(PlaybackControl playbackControl) {
        this.playbackControl = playbackControl;
    }

    @Override
    public final void onOsdTime(long time) {
        AndroidpnLog.debug("PlaybackControl", "onOSDTimeBG time=" + time);
    }
}
