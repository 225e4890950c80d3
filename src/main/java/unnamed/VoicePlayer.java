package unnamed;

import android.media.MediaPlayer;

import com.videogo.leavemessage.LeaveMessageItem;

import java.io.IOException;

/**
 * Plays a downloaded voice message from its local file; callers read the progress from mediaPlayer.
 */
public class VoicePlayer {
    private static final String TAG = "VoicePlayer";

    public final MediaPlayer mediaPlayer = new MediaPlayer();

    /** Stops what is playing and starts the given message. */
    public void play(LeaveMessageItem item) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(item.localFilePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | IllegalStateException e) {
            AndroidpnLog.warnThrowable(TAG, e);
        }
    }
}
