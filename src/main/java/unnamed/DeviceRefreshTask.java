/*
 * Refreshes the device's LAN login off the calling thread. startPlayInternal queues it in mode 4
 * when the last login did not succeed.
 */
package unnamed;

final class DeviceRefreshTask implements Runnable {
    final PlaybackController2 controller;

    DeviceRefreshTask(PlaybackController2 controller) {
        this.controller = controller;
    }

    public final void run() {
        if(this.controller.deviceInfo != null && this.controller.cameraInfo != null && !this.controller.stopped) {
            this.controller.deviceInfo.refreshLanLogin();
        }
    }
}
