package unnamed;

/**
 * Whether the live-play page keeps the screen on for as long as it shows (LivePlayFragment) instead
 * of each player keeping it on while it plays (PlayerController counts its playbacks). Off: the
 * players handle it.
 */
public class SwitchState {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }
}
