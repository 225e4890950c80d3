/*
 * Sets up one MediaPlayer loaded with a raw beep sound for an activity, but only when the phone's
 * ringer is in normal mode. prepareBeep decides whether sound is on, builds and prepares the
 * player the first time, and rewinds it after each play so it can be started again. If loading
 * fails, mediaPlayer is left null, which means there is no beep.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.AudioManager
import android.media.MediaPlayer
import com.elvoro.Laview.R
import java.io.IOException

class BeepPlayer(val activity: Activity) {

    companion object {
    }

    var mediaPlayer: MediaPlayer? = null

    var ready: Boolean = true
    /**
     * Reset to true on every prepareBeep call, then cleared when the ringer is in any mode other
     * than normal, such as silent or vibrate.
     */
    var soundEnabled: Boolean = true

    fun prepareBeep() {
        soundEnabled = true
        val audioService: AudioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            soundEnabled = false
        }
        // The player is built only once; later calls while a player exists just refresh
        // soundEnabled.
        if (soundEnabled && mediaPlayer == null) {
            // Makes the hardware volume keys adjust the music stream, the same stream the beep
            // plays on.
            activity.volumeControlStream = AudioManager.STREAM_MUSIC
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // When the beep has finished playing, rewind to queue up another one.
            mediaPlayer?.setOnCompletionListener { player -> player.seekTo(0) }
            val file: AssetFileDescriptor = activity.getResources().openRawResourceFd(R.raw.beep)
            try {
                mediaPlayer?.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength())
                file.close()
                // Both channels are set to a tenth of full volume.
                mediaPlayer?.setVolume(0.10f, 0.10f)
                mediaPlayer?.prepare()
            } catch (ioe: IOException) {
                // A failed load drops the player reference, so the next prepareBeep call builds a
                // new one.
                mediaPlayer = null
            }
        }
    }
}
