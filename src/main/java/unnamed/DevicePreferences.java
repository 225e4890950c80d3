/*
 * Stores and reads the last device registration mode in the private "devicemanager" shared
 * preferences, through a lazily created singleton. The public context field must be set before
 * either method is called, because both open the preferences through it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.base.constant.HikOnlineConstant;
import com.elvoro.iVMS.base.constant.ModuleConstant;

/**
 *  设备相关的本地偏好设置
 * 
 */
public final class DevicePreferences {

    public static String PREF_NAME = "devicemanager";
    public static String KEY_LAST_REG_MODE = "device_lastregmode";	//	上次注册的方式
    public static String KEY_ADD_DEVICE = "adddevice";	//	添加键
    public static String KEY_SERIAL_NO = "device_serialno";
    public static String KEY_DEVICE_ID = "device_id";
    public static String KEY_DEVICE_NAME = "device_name";
    /**
     * Built on the first getInstance call; the synchronized getter stops concurrent first callers
     * from creating two instances.
     */
    private static DevicePreferences instance = null;
    public Context context = null;

    private DevicePreferences() {

    }

    /**
     * 获取实例
     */
    public static synchronized DevicePreferences getInstance() {
        if (instance == null) {
            instance = new DevicePreferences();
        }
        return instance;
    }

    public final void saveLastRegMode(int enumValue) {
        SharedPreferences sp = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_LAST_REG_MODE, enumValue);
        // apply writes to disk in the background, so this returns before the value is persisted.
        editor.apply();
    }

    public final int getLastRegMode() {
        SharedPreferences sp = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default starts as the module's configured mode but switches to IP_DOMAIN when the
        // DDNS type is NO_DDNS, so an install without DDNS falls back to IP or domain
        // registration.
        int defaultValue = ModuleConstant.defaultRegMode.getModeValue();
        if (ModuleConstant.ddnsType == HikOnlineConstant.DDNS_TYPE_ENUM.NO_DDNS) {
        	defaultValue = DeviceConstant.REG_MODE_TYPE_ENUM.IP_DOMAIN.getModeValue();
		}
        // A stored value takes precedence over the computed default.
        if (sp.contains(KEY_LAST_REG_MODE)) {
             return sp.getInt(KEY_LAST_REG_MODE, defaultValue);
        }else {
            return defaultValue;
       }
    }
}
