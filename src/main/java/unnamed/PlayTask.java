package unnamed;

/**
 * A play that a command starts and stops on one window (PCCmd runs it, PlayBackCmdManager keeps
 * one per surface).
 */
public interface PlayTask {

    /**
     * What a play reports to its control, on the UI thread.
     */
    interface Listener {
        /** The start has finished: with success, or failed with the error code. */
        void onProgress(boolean success, int errorCode);

        /** The stop has finished. */
        void onFinish();

        /** The play has started again. */
        void onStart();

        /** The recording has played to its end. */
        void onPause();

        /** The stream broke off while playing. */
        void onStop();
    }
}
