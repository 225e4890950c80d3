package unnamed;

import android.os.CountDownTimer;

/**
 * A countdown that ticks once a second until the given time has run out.
 */
public abstract class MeterCountdownTimer extends CountDownTimer {

    public MeterCountdownTimer(long millisInFuture) {
        super(millisInFuture, 1000L);
    }
}
