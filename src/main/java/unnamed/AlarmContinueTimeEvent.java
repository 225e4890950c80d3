package unnamed;

/**
 * Posted when the alarm duration (in seconds) of an alarm host was changed, so the settings screen
 * shows the new value.
 */
public class AlarmContinueTimeEvent {
    public final int time;

    public AlarmContinueTimeEvent(int time) {
        this.time = time;
    }
}
