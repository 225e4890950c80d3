/*
 * Singleton that installs one exception callback with HCNetSDK and fans each reported exception
 * out to all registered listeners. Listeners are kept in a copy-on-write list, so the SDK callback
 * can iterate while other threads add or remove entries.
 */
package unnamed;

import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ExceptionCallbackManager {

    private static ExceptionCallbackManager instance = null;

    public interface ExceptionListener {

        void onException(int execeptionType, int userID, int handle);
    }

    /**
     * Copy-on-write lets the callback loop run over a snapshot while listeners are added or
     * removed at the same time.
     */
    final CopyOnWriteArrayList<ExceptionListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized ExceptionCallbackManager getInstance() {
        if (null == instance) {
            instance = new ExceptionCallbackManager();
        }

        return instance;
    }

    /**
     * A `null` listener is ignored; the same listener added twice is called twice for each
     * exception.
     */
    public final synchronized void addListener(ExceptionListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    public final synchronized void removeListener(ExceptionListener listener) {
        listeners.remove(listener);
    }

    /**
     * The SDK callback is registered here, so it happens once, on the first `getInstance` call.
     */
    private ExceptionCallbackManager() {
        listeners.clear();

        HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(new ExceptionCallBack() {
            @Override
            public final void fExceptionCallBack(int execeptionType, int userID, int handle) {
                // The try wraps the whole loop, so a listener that throws stops delivery to the
                // listeners after it for that exception.
                try {
                    for (ExceptionListener listener : listeners) {
                        listener.onException(execeptionType, userID, handle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // The failure is also written to the SD-card log, which does nothing unless
                    // that log is enabled.
                    SdCardLogWriter.getInstance().write("APP上层异常捕获： execeptionType: " + execeptionType + "     userID: " + userID + "     handle: " + handle);
                    AndroidpnLog.logError("zzzzzzzzzzzzz", "execeptionType: " + execeptionType);
                }
            }
        });
    }
}
