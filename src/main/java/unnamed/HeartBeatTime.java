package unnamed;

/**
 * One heartbeat interval offered on the alarm hub screen, and whether it is the chosen one.
 */
public class HeartBeatTime {
    public final String time;
    public boolean selected;

    public HeartBeatTime(String time) {
        this.time = time;
    }
}
