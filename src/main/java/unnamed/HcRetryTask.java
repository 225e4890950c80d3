package unnamed;

import com.videogo.exception.HCNetSDKException;
import com.videogo.util.Utils;

/**
 * Forces a fresh NetSDK login. The login is marked lapsed so loginNetSdk cannot hand back the old
 * id, and the same-id and new-id cases set stream modes 2 and 0. Playback restarts only with a valid
 * login and local parameters.
 */
final class HcRetryTask implements Runnable {
    final PlaybackController2 controller;

    HcRetryTask(PlaybackController2 controller) {
        this.controller = controller;
    }

    public final void run() {
        if(this.controller.getPrimaryDevice() != null && this.controller.cameraInfo != null && !this.controller.stopped) {
            int errorCode = 330000;
            this.controller.getPrimaryDevice().setLanLogined(false);
            int userId = -1;

            try {
                int lastUserId = this.controller.deviceInfo.netSdkUserId;
                userId = this.controller.getPrimaryDevice().loginNetSdk();
                if(lastUserId == userId) {
                    this.controller.streamMode = 2;
                } else {
                    this.controller.streamMode = 0;
                }

                this.controller.hcLoginDone = true;
            } catch (HCNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                this.controller.streamMode = 1;
                Utils.reportNetSdkLogin(this.controller.deviceInfo, errorCode, this.controller.streamMode);
            }

            if(userId != -1 && this.controller.mediaPlayer != null && this.controller.localInitParam != null) {
                this.controller.localInitParam.iNetSDKUserId = userId;
                this.controller.restartPlay();
            } else {
                this.controller.sendPlayFail(errorCode);
            }

        }
    }
}
