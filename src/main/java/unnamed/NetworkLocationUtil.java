package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's own network: the band of the Wi-Fi it is on.
 */
public final class NetworkLocationUtil {

    private NetworkLocationUtil() {
    }

    /** 1 for a 2.4 GHz Wi-Fi, 2 for a 5 GHz one, 0 when the phone is on no Wi-Fi (or the band is unknown). */
    public static int getWifiType(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (info == null || info.getNetworkId() == -1) {
            return 0;
        }
        int frequency = info.getFrequency();
        if (frequency >= 2400 && frequency < 2500) {
            return 1;
        }
        if (frequency >= 4900 && frequency < 5900) {
            return 2;
        }
        return 0;
    }
}
