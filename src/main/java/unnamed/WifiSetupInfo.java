package unnamed;

/**
 * The Wi-Fi network and device serial that the Wi-Fi configuration screens hand on to each other.
 */
public class WifiSetupInfo {
    private static final WifiSetupInfo INSTANCE = new WifiSetupInfo();

    public String serialNumber;
    public String ssid;
    public String password;

    public static WifiSetupInfo getInstance() {
        return INSTANCE;
    }
}
