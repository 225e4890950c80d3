/*
 * Repeats the mode 2 end-of-range check one second later, after handlePlaySuccess found no OSD
 * time yet. If the OSD time is already past the file's range, playback finishes with code 0;
 * otherwise playCompleted is cleared so play goes on.
 */
package unnamed;

import com.oblatix.player.EZMediaPlayer;

final class OsdCheckTask implements Runnable {
    final PlaybackController2 controller;

    OsdCheckTask(PlaybackController2 controller) {
        this.controller = controller;
    }

    public final void run() {
        if(this.controller.mediaPlayer != null && !this.controller.stopped) {
            EZMediaPlayer.EZOSDTime osdTime = this.controller.mediaPlayer.getOSDTime();
            StringBuilder builder = new StringBuilder();
            AndroidpnLog.logDebug("MediaPlayback", builder.append(this).append(":").append(this.controller.getDeviceSerial()).append("/").append(this.controller.getChannelNo()).append(" isOSDTimeFinish:").append(osdTime).toString());
            // isOsdTimeFinished returns false for a null time, so a still-missing OSD time counts
            // as not finished.
            if(this.controller.isOsdTimeFinished(osdTime)) {
                this.controller.sendPlayFinish(0);
            } else {
                this.controller.playCompleted = false;
            }

        }
    }
}
