/*
 * Forwards the end of playback from PlayController to the owning PlaybackControl's listener as
 * PLAY_FINISHED. It sends no bundle and skips the call when no listener is set.
 */
package com.hikvision.hikconnect.preview;

import unnamed.AndroidpnLog;
import unnamed.PlayController;

final class PlaybackControl$1 implements PlayController.EndListener {
    final PlaybackControl playbackControl;

    PlaybackControl$1(PlaybackControl playbackControl) {
        this.playbackControl = playbackControl;
    }

    @Override
    public final void onPlayEnd() {
        AndroidpnLog.logDebug("PlaybackControl", "onPlayEnd");
        if (this.playbackControl.listener != null) {
            this.playbackControl.listener.onMessage(PlaybackControl.PlaybackMessage.PLAY_FINISHED, null);
        }
    }
}
