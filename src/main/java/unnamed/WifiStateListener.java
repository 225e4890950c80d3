package unnamed;

/**
 * Told by the upload service when the phone is on Wi-Fi again, so an interrupted upload can
 * fetch its server details anew.
 */
public interface WifiStateListener {

    void onWifiConnected();
}
