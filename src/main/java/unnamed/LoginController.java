package unnamed;

import android.content.Context;

import com.videogo.androidpn.AndroidpnUtils;

import java.io.IOException;

/**
 * What a logout undoes besides the session itself (LoginDataSource.logout calls these in order):
 * the user's device connections, push registration, running device upgrades and the device last
 * saved on the phone.
 */
public class LoginController {

    private static LoginController instance;

    public static synchronized LoginController getInstance() {
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    /** Drops the pre-connections made to the user's devices. */
    public void release() {
        DeviceManager2.getInstance().clearPreconnectList();
    }

    public void unregisterPush(Context context) {
        try {
            AndroidpnUtils.unregisterPush(context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Cancels the device upgrades (downloads and updates) started for the user's devices. */
    public void resetTasks() {
        DeviceUpdateManager.getInstance().cancelAll();
    }

    /** Forgets the device last saved by the add flow (DevicePreferences' serial, id and name). */
    public void clearDeviceSaveInfo(Context context) {
        context.getSharedPreferences(DevicePreferences.PREF_NAME, Context.MODE_PRIVATE).edit()
                .remove(DevicePreferences.KEY_SERIAL_NO)
                .remove(DevicePreferences.KEY_DEVICE_ID)
                .remove(DevicePreferences.KEY_DEVICE_NAME)
                .apply();
    }
}
