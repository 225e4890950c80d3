package unnamed;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.SADP_DEV_LOCK_INFO;
import com.hikvision.sadp.Sadp;

import java.nio.charset.Charset;

/**
 * The add flow's SADP search for the new device on the phone's network: every device the search
 * finds is handed to the callback with its activation flags. The screens keep the flags of the
 * device they wait for in the static fields.
 */
public class ActivateManager {

    /** The flags of the device the add flow found (1 = not activated). */
    public static byte isActivated;
    public static byte enableByHCPlatform;
    public static byte isOpenHCPlatform;
    public static byte isModifyPassword;

    private static ActivateManager instance;

    public volatile ActivateCallback callback;

    /** The SADP library the activation screen calls (activate, configure, last error). */
    public final Sadp sadp = Sadp.getInstance();

    /** Filled by the last SADP_SetDeviceConfig call: retries left and lock time after a wrong password. */
    public SADP_DEV_LOCK_INFO devLockInfo;

    private boolean started;

    private final DeviceFindCallBack findCallBack = new DeviceFindCallBack() {
        @Override
        public void fDeviceFindCallBack(SADP_DEVICE_INFO info) {
            ActivateCallback target = callback;
            if (info == null || target == null) {
                return;
            }
            target.onDeviceStatus(decode(info.szSerialNO).trim(), info.byActivated, info.byHCPlatform,
                    info.byEnableHCPlatform, info.byModifyVerificationCode);
        }
    };

    private ActivateManager() {
    }

    public static synchronized ActivateManager getInstance() {
        if (instance == null) {
            instance = new ActivateManager();
        }
        return instance;
    }

    public void setListener(ActivateCallback listener) {
        callback = listener;
    }

    /** Starts the search (once) and asks the network. */
    public synchronized void start() {
        if (!started) {
            started = Sadp.getInstance().SADP_Start_V30(findCallBack);
        } else {
            Sadp.getInstance().SADP_SendInquiry();
        }
    }

    public void startSadp() {
        start();
    }

    public synchronized void stopSadp() {
        if (started) {
            Sadp.getInstance().SADP_Stop();
            started = false;
        }
    }

    public void inquiry() {
        start();
    }

    /** A fresh search round: the devices answer again. */
    public synchronized void restartInquiry() {
        started = Sadp.getInstance().SADP_Start_V30(findCallBack);
    }

    /** The device password rule of the activation screen: 8 to 16 characters. */
    public static boolean isInvalidPassword(String password) {
        return password == null || password.length() < 8 || password.length() > 16;
    }

    /** The last SADP error, as text for the log. */
    public String getErrorName() {
        return "SADP error " + sadp.SADP_GetLastError();
    }

    public int getRetryTimes() {
        return devLockInfo == null ? 0 : devLockInfo.byRetryTimes;
    }

    public int getLockTime() {
        return devLockInfo == null ? 0 : devLockInfo.dwLockTime;
    }

    private static String decode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, Charset.forName("UTF-8"));
    }

    /** A device the search found: its serial and activation flags. */
    public interface ActivateCallback {
        void onDeviceStatus(String deviceSerialNo, byte isActivated, byte enableByHCPlatform, byte isOpenHCPlatform,
                            byte isModifyPassword);
    }
}
