/*
 * Declares connection operations: an init that takes an Android Context, per-LocalDevice login,
 * logout, password and status checks, an int mapping of an error code plus message, and reset and
 * release calls with no arguments.
 */
package unnamed;

import android.content.Context;

import com.elvoro.iVMS.entity.LocalDevice;

public interface DeviceConnector
{
    public void init(Context context);

    public void login(LocalDevice device);

    public void logout(LocalDevice device);

    public boolean isDeviceOnline(LocalDevice device);

    public boolean verifyPassword(LocalDevice device, String password);

    public boolean isOnlineCheckRequired(LocalDevice device);

    public int resolveErrorCode(int errorCode, String message);

    public boolean isAlarmSupported(LocalDevice device);

    public boolean isUpgrading(LocalDevice device);

    public void reset();

    public void release();
}
