/*
 * Base for playback players: it routes incoming stream packets into the native player and turns
 * the player's current timestamp into epoch milliseconds. `saveRawStream` opens the player on the
 * first header packet while no port is open, and feeds every later packet with bounded retries.
 * `isInvalidState` reads the stream time from the same port, reusing one `Calendar` and one
 * `MPSystemTime` between calls. Seek, total time and played time are fixed to return `false` or
 * `0` here.
 */
package unnamed;

import com.elvoro.iVMS.business.component.play.pc.BasePC;
import com.elvoro.iVMS.business.component.play.util.CTimer;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.MediaPlayer.PlayM4.Player;

public abstract class AbstractPlaybackPC extends BasePC {

    /**
     * Listener fields left `null` for subclasses to fill; `callback` is set only through
     * `setProgressListener`.
     */
    protected CTimer.TimerListener      timerListener   = null;
    protected PlayComponent.ProgressListener   callback        = null;
    protected boolean                   pending         = false;

    /**
     * Reused by every call to `isInvalidState`, so calls on different threads share it.
     */
    private   Calendar                  calendar        = new GregorianCalendar();
    private Player.MPSystemTime systemTime      = new Player.MPSystemTime();

    public AbstractPlaybackPC(PlayParam playParam) {
        super(playParam);
    }

    @Override
    public final void setProgressListener(PlayComponent.ProgressListener progressListener) {
        this.callback = progressListener;
    }

    @Override
    public final void saveRawStream(int dataType, byte[] dataBuffer, int dataSize) {
        // Once stopped, packets are dropped before they reach the base class or the player.
        if (PlayStatus.STOP == playStatus) {
            return;
        }

        super.saveRawStream(dataType, dataBuffer, dataSize);

        // A header packet with no open port opens the player; a header that arrives after the port
        // is open falls to the else branch and is fed in as ordinary data.
        if (1 == dataType && -1 == playPort) {
            boolean success = startPlay(dataBuffer, dataSize);
            if (!success) {
                // On a failed open, the latch is released so that anything waiting for the first
                // display stops waiting, with `displayed` marking the failure.
                displayed = false;

                if (displayLatch.getCount() > 0) {
                    displayLatch.countDown();
                }
            }
        } else {
            // retry while the player's buffer is full
            for(int i = 0; i < 2000 ; i++) {
                if(PlayStatus.STOP == playStatus) {
                    return;
                }

                if (Player.getInstance().inputData(playPort, dataBuffer, dataSize)) {
                    break;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt is only printed and the loop goes on to the next try.
                    e.printStackTrace();
                }
            }
        }
    }

    // Current system time of the playing stream in millis, -1 on failure
    protected final long isInvalidState() {
        // There is no time to read before the port is open or while the status is `START` or
        // `STOP`; each of these sets error `5607`.
        if (-1 == playPort || PlayStatus.STOP == playStatus || PlayStatus.START == playStatus) {
            errorCode = 5607;
            return -1;
        }

        // Zeroing the fields first means a call that succeeds without filling them still shows
        // `year == 0`, which is treated as a failure below.
        systemTime.year     = 0;
        systemTime.month    = 0;
        systemTime.day      = 0;
        systemTime.hour     = 0;
        systemTime.min      = 0;
        systemTime.sec      = 0;

        if (Player.getInstance().getSystemTime(playPort, systemTime)) {
            int year    = systemTime.year;
            int month   = systemTime.month;
            int day     = systemTime.day;
            int hour    = systemTime.hour;
            int min     = systemTime.min;
            int sec     = systemTime.sec;

            if (0 == year) {
                setErrorCode(Player.getInstance().getLastError(playPort));
                return -1;
            }

            // `MPSystemTime` months start at 1 and `Calendar` months at 0; for example, `month` 3
            // becomes `Calendar.MARCH` (2).
            calendar.set(year, month - 1, day, hour, min, sec);
            return calendar.getTimeInMillis();
        } else {
            setErrorCode(Player.getInstance().getLastError(playPort));
            return -1;
        }
    }

    /**
     * Fixed stubs: `seek` returns `false`, and total and played time return `0`.
     */
    @Override
    public final boolean seek(long time) {
        return false;
    }

    @Override
    public final long getTotalTime() {
        return 0;
    }

    @Override
    public final int getPlayedTime2() {
        return 0;
    }
}
