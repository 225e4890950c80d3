/*
 * Recovery step that handlePlayFail queues once for error 380422. It refreshes the camera record
 * for the device serial and then restarts playback, or it reports the refresh's own error code
 * through sendPlayFail.
 */
package unnamed;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.exception.BaseException;

final class CameraRefreshTask implements Runnable {
    final PlaybackController2 controller;

    CameraRefreshTask(PlaybackController2 controller) {
        this.controller = controller;
    }

    public final void run() {
        if(!this.controller.stopped) {
            try {
                CameraMgtCtrl.refreshCamera(this.controller.cameraInfo.getDeviceSerial());
                // Checked again because playback may have been stopped while the refresh was
                // running.
                if(this.controller.stopped) {
                    return;
                }

                this.controller.restartPlay();
            } catch (BaseException e) {
                e.printStackTrace();
                this.controller.sendPlayFail(e.getErrorCode());
            }

        }
    }
}
