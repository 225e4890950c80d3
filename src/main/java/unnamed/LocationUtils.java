package unnamed;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the phone's location service is switched on (GPS or network), which the Wi-Fi screens
 * need to read the SSID.
 */
public final class LocationUtils {
    private LocationUtils() {
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
