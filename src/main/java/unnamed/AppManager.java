package unnamed;

import android.app.Application;
import android.content.Context;

import com.hik.CASClient.CASClient;
import com.hik.ppvclient.PPVClient;
import com.hik.stunclient.StunClient;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.player.EZVoiceTalk;

import org.MediaPlayer.PlayM4.Player;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application and the SDK handles that CustomApplication sets up at start, and the
 * state that the players share: which display surfaces are bound to a player, which voice talks
 * run, and the client's network state for the play reports.
 */
public class AppManager {

    private static final String TAG = "AppManager";

    private static AppManager instance;

    public Application application;
    public Context appContext;
    public LocalInfoManager localInfoManager;
    /** The stream service (P2P pre-connections, stream client, play tokens) initServices starts. */
    public P2PConnectManager sdkService;

    public StunClient stunClient;
    public HCNetSDK hcNetSdk;
    public Player player;
    public CASClient casClient;
    public PPVClient ppvClient = new PPVClient();

    /** The client's address and network operator (isp) and user count, as the play reports send them. */
    public String ipAddress = "";
    private int isp = 5;
    private int count;

    private int networkState;
    private int networkType;

    /** Display surface -> bound to a player. */
    private final Map<Object, Boolean> boundSurfaces = new HashMap<>();
    /** Device key -> the voice talk running with it. */
    private final Map<Object, EZVoiceTalk> voiceTalks = new HashMap<>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /** Starts the stream service: P2PConnectManager creates the stream client. */
    public void initServices() {
        P2PConnectManager.getInstance().init(application);
        sdkService = P2PConnectManager.getInstance();
    }

    public EZStreamClientManager getEZStreamClientManager() {
        return P2PConnectManager.getInstance().clientManager;
    }

    /** The play tokens the stream client plays with are P2PConnectManager's (getPreConnectList). */
    public P2PConnectManager getTokenManager() {
        return P2PConnectManager.getInstance();
    }

    public int getIsp() {
        return isp;
    }

    public int getCount() {
        return count;
    }

    public int getClientNetType() {
        return networkType;
    }

    public void updateNetworkState(int state, int type) {
        networkState = state;
        networkType = type;
        AndroidpnLog.logDebug(TAG, "network state:" + state + " type:" + type);
    }

    public synchronized boolean isBound(Object surface) {
        Boolean bound = boundSurfaces.get(surface);
        return bound != null && bound;
    }

    public synchronized void setBound(Object surface, boolean bound) {
        if (surface == null) {
            return;
        }
        if (bound) {
            boundSurfaces.put(surface, true);
        } else {
            boundSurfaces.remove(surface);
        }
    }

    public synchronized boolean isVoiceTalking() {
        return !voiceTalks.isEmpty();
    }

    public synchronized boolean isVoiceTalking(Object key) {
        return key != null && voiceTalks.containsKey(key);
    }

    /**
     * Registers the voice talk under the device key; a null key ends it (removes it wherever it
     * is registered).
     */
    public synchronized void setVoiceTalk(EZVoiceTalk voiceTalk, Object key) {
        if (key != null) {
            voiceTalks.put(key, voiceTalk);
            return;
        }
        voiceTalks.values().remove(voiceTalk);
    }

    /** Forgets what the signed-in user left: running voice talks and bound surfaces. */
    public synchronized void clear() {
        voiceTalks.clear();
        boundSurfaces.clear();
    }

    /** Logs the network SDK's exception messages (device disconnected, reconnected ...). */
    public static class NetSdkExceptionCallBack implements ExceptionCallBack {
        private final AppManager manager;

        public NetSdkExceptionCallBack(AppManager manager) {
            this.manager = manager;
        }

        @Override
        public void fExceptionCallBack(int type, int userId, int handle) {
            AndroidpnLog.logDebug(TAG, "netsdk exception type:" + type + " userId:" + userId + " handle:" + handle
                    + " network:" + manager.networkType);
        }
    }

    /** The callback that the image loader's disk caches are given. */
    public static class DiscCacheCallback {
        private final AppManager manager;

        public DiscCacheCallback(AppManager manager) {
            this.manager = manager;
        }
    }
}
