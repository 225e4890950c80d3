package unnamed;

/**
 * Posted when a check for an app upgrade has ended; hasUpgrade tells whether one was found.
 */
public class UpgradeCheckEvent {
    public boolean hasUpgrade;

    public UpgradeCheckEvent(boolean hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }
}
