/*
 * Runs restartPlay for the listener's controller; VtmInfoListener queues it on the default pool.
 */
package unnamed;

final class VtmRestartTask implements Runnable {
    final VtmInfoListener listener;

    VtmRestartTask(VtmInfoListener listener) {
        this.listener = listener;
    }

    public final void run() {
        this.listener.controller.restartPlay();
    }
}
