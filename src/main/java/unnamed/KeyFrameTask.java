/*
 * Requests a key frame for the local NetSDK stream. startPlayInternal queues it right after each
 * player start.
 */
package unnamed;

final class KeyFrameTask implements Runnable {
    final PlaybackController2 controller;

    KeyFrameTask(PlaybackController2 controller) {
        this.controller = controller;
    }

    public final void run() {
        if(this.controller.localInitParam != null && !this.controller.stopped) {
            // iStreamType 1 uses NET_DVR_MakeKeyFrame and 2 uses the Sub variant.
            // startPlayInternal picks 1 when the camera's video level is 2 and 2 otherwise. Any
            // other type sends nothing.
            if(this.controller.localInitParam.iStreamType == 1) {
                this.controller.playerManager.hcNetSdk.NET_DVR_MakeKeyFrame(this.controller.localInitParam.iNetSDKUserId, this.controller.localInitParam.iChannelNumber);
            } else if(this.controller.localInitParam.iStreamType == 2) {
                this.controller.playerManager.hcNetSdk.NET_DVR_MakeKeyFrameSub(this.controller.localInitParam.iNetSDKUserId, this.controller.localInitParam.iChannelNumber);
            }

        }
    }
}
