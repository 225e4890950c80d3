/*
 * Plays one of two short preloaded sounds, keyed SOUND_CAPTURE and SOUND_RECORD, through a single
 * SoundPool. Before each play it stops the previous stream, and it stays silent while the phone's
 * ringer is silent or on vibrate.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public final class SoundPlayer {
    public static int SOUND_CAPTURE = 1;
    public static int SOUND_RECORD = 2;

    private SoundPool soundPool = null;
    
    private boolean soundEnabled = true;

    private int activeStreamId = 0;

    private Context context = null;

    private SparseIntArray soundIds = null;

    private static SoundPlayer instance;

    /**
     * Loads both raw resources at construction and maps each public sound key to the id SoundPool
     * returns, because play needs that id rather than the key.
     */
    private SoundPlayer(Application app) {
        context = app.getApplicationContext();
        soundIds = new SparseIntArray();
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundIds.put(SOUND_CAPTURE, soundPool.load(context, R.raw.paizhao, 0));
        soundIds.put(SOUND_RECORD, soundPool.load(context, R.raw.record, 0));
    }

    public static SoundPlayer getInstance(Application app) {
        if (instance == null) {
            instance = new SoundPlayer(app);
        }
        return instance;
    }

    public final void play(int soundId) {
        stop();
        updateRingerMode();

        if (soundEnabled) {
            // Full volume on both channels, priority 0, no loop (0) and normal rate (1F); the
            // returned stream id is kept so the next stop can end it.
            activeStreamId = soundPool.play(soundIds.get(soundId), 1F, 1F, 0, 0, 1F);
        }
    }

    public final void stop() {
        if (activeStreamId != 0) {
            soundPool.stop(activeStreamId);
        }
    }

    private void updateRingerMode() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getRingerMode();

        // Ringer modes other than the three listed leave soundEnabled at its previous value.
        switch (mode) {
            case AudioManager.RINGER_MODE_SILENT:
            case AudioManager.RINGER_MODE_VIBRATE:
                soundEnabled = false;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                soundEnabled = true;
        }
    }
}
