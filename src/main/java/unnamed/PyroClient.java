/*
 * Wraps one panel connection: a HomeControlClient session plus the panel's serial, IP, id and user
 * account. It exposes output switching, panel info and per-output countdowns. Output commands go
 * straight to the session. getInfo reads the session's panelInfo, which findOutput scans to update
 * single outputs. Countdowns live in a shared map that startCountdown fills and a once-a-second
 * handler drains, posting a refresh event for this panel on each tick.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.videogo.pyronix.bean.PyroOutputInfo;
import com.videogo.pyronix.bean.PyronixInfo;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PyroClient {
    public static final String TAG = "arb";
    public HomeControlClient session;
    public String deviceSerial;
    public String deviceIp;
    public String panelId;
    public String userAccount;
    public boolean secure;
    /**
     * Maps output number to seconds left; the handler keeps ticking while this map is non-empty.
     */
    public HashMap<Integer, Integer> countdowns = new HashMap<>();

    // ticks once a second while any output countdown is running
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Iterator<Map.Entry<Integer, Integer>> it = countdowns.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, Integer> item = it.next();
                int whichOutput = item.getKey();
                int seconds = item.getValue();
                // Example: startCountdown(3, 2) ticks at once (2 to 1), then a second later (1 to
                // 0), and on the third tick the entry is removed and the output set to Off.
                if (seconds == 0) {
                    PyroOutputInfo info = findOutput(whichOutput);
                    if (countdowns.containsKey(whichOutput)) {
                        it.remove();
                    }
                    if (info != null) {
                        info.status = "Off";
                    }

                } else {
                    // Replacing the value of an existing key does not change the map's structure,
                    // so the running iteration stays valid.
                    countdowns.put(whichOutput, seconds - 1);
                    PyroOutputInfo info = findOutput(whichOutput);
                    if (info != null) {
                        info.countdown = seconds - 1;
                        AndroidpnLog.logDebug(TAG, "count down = " + (seconds - 1));
                    }
                }
            }
            EventBus.getDefault().post(new EvbezaRefreshEvent(panelId));
            // Rescheduling stops once the last countdown is removed; startCountdown restarts the
            // loop when the map was empty.
            if (countdowns.size() != 0) {
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    public PyroClient(Context context, String panelId, String deviceSerial, String deviceIp, String userAccount, boolean mode, Handler handler) throws URISyntaxException {
        session = new HomeControlClient(context, handler);
        this.deviceSerial = deviceSerial;
        this.deviceIp = deviceIp;
        this.panelId = panelId;
        this.userAccount = userAccount;
        this.secure = mode;
    }

    /**
     * After this the session is null, so setOutputOn, setOutputOff and the helper's refresh must
     * not be called on this client, and getInfo returns null.
     */
    public final void disconnect() {
        session.disconnect();
        session = null;
    }

    public final void setOutputOn(int whichOutput, int type) {
        session.setOutput(whichOutput, type);
    }

    public final void setOutputOff(int whichOutput, int type) {
        session.setBypass(whichOutput, type);
    }

    public final PyronixInfo getInfo() {
        if (session != null) {
            return session.panelInfo;
        }
        return null;
    }

    public final void startCountdown(int whichOutput, int value) {
        // A repeated request for an output already counting down is ignored, keeping its current
        // remaining time.
        if (countdowns.containsKey(whichOutput)) {
            return;
        }
        if (countdowns.size() == 0) {
            // Clearing pending ticks before sending one keeps a restart from running two tick
            // chains at once.
            this.countdownHandler.removeMessages(0);
            this.countdownHandler.sendEmptyMessage(0);
        }
        PyroOutputInfo info = findOutput(whichOutput);
        if (info != null) {
            info.countdown = value;
        }
        countdowns.put(whichOutput, value);
    }

    /**
     * Linear scan of the panel's outputs by outputNumber; returns null when there is no session,
     * no panel info or no match.
     */
    private PyroOutputInfo findOutput(int id) {
        PyronixInfo info = getInfo();
        if (info != null) {
            Iterator iterator = info.outputs.iterator();
            while (iterator.hasNext()) {
                PyroOutputInfo i = (PyroOutputInfo) iterator.next();
                if (i.outputNumber == id) {
                    return i;
                }
            }
        }
        return null;
    }
}
