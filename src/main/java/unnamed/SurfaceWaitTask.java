/*
 * Recovery for a player error that reported no surface. It waits until the display target has a
 * valid surface that playerManager does not report as bound, then restarts playback; otherwise it
 * reports the error code it was given.
 */
package unnamed;

final class SurfaceWaitTask implements Runnable {
    final PlaybackController2 controller;
    final int errorCode;

    SurfaceWaitTask(PlaybackController2 controller, int errorCode) {
        this.controller = controller;
        this.errorCode = errorCode;
    }

    public final void run() {
        int waitCount = 0;
        // Polls every 100 ms for at most 100 rounds, about 10 s plus logging time, and leaves
        // early once playback stops.
        while((!this.controller.isSurfaceValid() || this.controller.playerManager.isBound(this.controller.displayTarget)) && !this.controller.stopped && waitCount < 100) {
            StringBuilder builder = new StringBuilder();
            AndroidpnLog.logDebug("MediaPlayback", builder.append(this.controller).append(":").append(this.controller.getDeviceSerial()).append("/").append(this.controller.getChannelNo()).append(" waitting for surfaceview ").append(this.controller.displayTarget == null?"not create,":"is playing,").append("waitCount:").append(waitCount).append(",mStopStatus:").append(this.controller.stopped).toString());

            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            ++waitCount;
        }

        // A stop during the wait ends the task silently. Otherwise the surface is checked once
        // more, because the loop may also have ended by reaching its count.
        if(!this.controller.stopped) {
            if(this.controller.isSurfaceValid() && !this.controller.playerManager.isBound(this.controller.displayTarget)) {
                this.controller.restartPlay();
            } else {
                this.controller.sendPlayFail(this.errorCode);
            }
        }

    }
}
