package unnamed;

/**
 * Tells the hub screen whether the arm switch title is to be shown.
 */
public class SwitchDefendEvent {
    public boolean show;

    public SwitchDefendEvent(boolean show) {
        this.show = show;
    }
}
