/*
 * Nests a Listener with start, finish, pause, stop and progress callbacks, where progress also
 * reports whether the user was seeking.
 */
package unnamed;

public interface PlayerEvents
{
    public interface Listener
    {
        public void onStart();

        public void onFinish();

        public void onPause();

        public void onStop();

        public void onProgress(boolean userSeek, int progress);
    }
}
