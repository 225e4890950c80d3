package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.videogo.androidpn.AndroidpnUtils;

/**
 * What a logout undoes besides the session itself (LoginDataSource.logout calls these in order):
 * the user's device connections, notifications, push registration, running device upgrades, the
 * device and camera lists held in memory and the device last saved on the phone.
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

    /** Removes the notifications shown for the user who logs out. */
    public void onLogout(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    public void unregisterPush(Context context) {
        AndroidpnUtils.unregisterPush(context);
    }

    /** Cancels the device upgrades (downloads and updates) started for the user's devices. */
    public void resetTasks() {
        DeviceUpdateManager.getInstance().cancelAll();
    }

    /** Forgets the user's devices and camera groups held in memory. */
    public void clearData() {
        DeviceManager2.getInstance().clearAllDevices(false);
        CameraManager.getInstance().cameraGroups.clear();
    }

    /** Forgets the device last saved by the add flow (DevicePreferences' serial, id and name). */
    public void clearDeviceSaveInfo(Context context) {
        context.getSharedPreferences(DevicePreferences.PREF_NAME, Context.MODE_PRIVATE).edit()
                .remove(DevicePreferences.KEY_SERIAL_NO)
                .remove(DevicePreferences.KEY_DEVICE_ID)
                .remove(DevicePreferences.KEY_DEVICE_NAME)
                .apply();
    }

    /** Forgets the device one screen was handing on to the next. */
    public void afterLogout() {
        LocalInfoManager.getInstance().clearPendingData();
    }
}
