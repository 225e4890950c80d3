/*
 * Single holder of XMPP client state: the connection, its listeners, the stored settings and the
 * keep-alive handling. It does not log in or reconnect by itself. connect2 and startReconnect only
 * send broadcast actions, which other components act on. The constructor registers
 * XmppConnectReceiver, reads the "androidpn" preferences and builds the connection and packet
 * listeners that point back at this manager. sendKeepAlive sends a heartbeat on the current
 * connection with this object as its KeepAliveListener. A missing connection, a thrown exception
 * or an onError callback all lead to startReconnect.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.videogo.androidpn.BroadcastUtil;
import com.videogo.androidpn.NotificationService;
import com.videogo.androidpn.XmppConnectReceiver;
import com.videogo.smack.ConnectionListener;
import com.videogo.smack.KeepAliveListener;
import com.videogo.smack.PacketListener;
import com.videogo.smack.XMPPConnection;

import java.sql.Timestamp;

/**
 * This class is to manage the XMPP connection between client and server.
 *
 */
public class XmppManager implements KeepAliveListener {

    public static final String TAG = AndroidpnLog.buildTag(XmppManager.class);
    /**
     * Only the context given on the first getInstance call is kept; later arguments are ignored.
     */
    private static XmppManager instance = null;
    public SharedPreferences prefs;
    public Context context;
    public XMPPConnection connection;
    public PacketListener packetListener;
    public ConnectionListener connectionListener;
    private Handler handler;
    private Handler mainHandler;
    private String appName;


    private XmppManager(Context context) {
        this.context = context;

        // The connect receiver is registered with this manager when the manager is constructed.
        XmppConnectReceiver.register(context, this);

        // The application label is read from the package manager and kept as appName.
        appName = context.getPackageManager()
                .getApplicationLabel(context.getApplicationInfo()).toString();
        // Private preferences holding the host, port and token keys that hasSavedConfig checks.
        prefs = context.getSharedPreferences("androidpn", Context.MODE_PRIVATE);
        connectionListener = new XmppConnectionListener(this);
        packetListener = new NotificationPacketListener(this);
        // new Handler() binds to the looper of the constructing thread, so construction needs a
        // thread with a Looper; mainHandler always uses the main looper.
        handler = new Handler();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static final synchronized XmppManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmppManager(context);
        }
        return instance;
    }

    /**
     * Only requests a login through submitLoginTask2's broadcast and opens no connection here.
     */
    public final void connect2() {
        AndroidpnLog.logDebug(TAG, "connect()...");
        submitLoginTask2();
    }

    public final void startReconnect() {
        AndroidpnLog.logDebug(TAG, "startReconnectionThread()...");

        // Both stored reconnect delays are set to 0 before the reconnect action is broadcast.
        XmppConnectReceiver.DelayTime.set(0);
        NotificationService.setReconnectDelay(context, 0);

        BroadcastUtil
                .sendAction(context, "org.androidpn.client.ANDROIDPN_ACTION_RECONNECT");

    }

    public final boolean isConnected() {
        AndroidpnLog.logDebug(TAG, "isConnected:" + this);
        AndroidpnLog.logDebug(TAG,
                (new StringBuilder("connection != null:")).append((connection != null)).toString());
        // A null connection counts as not connected.
        return connection != null && connection.isConnected();
    }

    public final boolean isAuthenticated() {
        // True only when a connection exists, is connected and is authenticated.
        return connection != null && connection.isConnected()
                && connection.isAuthenticated();
    }

    public final boolean hasSavedConfig() {
        // All four keys must be present; a missing key makes the stored config count as absent.
        return prefs.contains("LEADER_HOST")
                && prefs.contains("DEVICE_TOKEN")
                && prefs.contains("XMPP_HOST")
                && prefs.contains("XMPP_PORT");
    }

    public final void submitLoginTask2() {
        AndroidpnLog.logDebug(TAG, "submitLoginTask()...");
        BroadcastUtil.sendAction(context, "org.androidpn.client.ANDROIDPN_ACTION_LOGIN");

    }

    public final void sendKeepAlive()
            throws Exception {
        AndroidpnLog.logDebug(TAG, "Sending keep alive");
        // With no connection, a reconnect is requested instead of sending a heartbeat.
        if (!isConnected()) {
            AndroidpnLog.logDebug(TAG, "No connection to send to");
            startReconnect();
        } else
            try {
                // This manager is passed as the listener, so the result comes back through
                // onSuccess, onClose or onError.
                connection.sendKeepAlive(this);
            } catch (Exception e) {
                AndroidpnLog.logError("XmppManager", e.toString());
                // A failed send is treated like a heartbeat error and also leads to a reconnect
                // request.
                onError();
            }
    }

    @Override
    public void onSuccess() {
        AndroidpnLog.logDebug(TAG, "send heartbeat:" + new Timestamp(System.currentTimeMillis()));
    }

    @Override
    public void onClose() {
        AndroidpnLog.logDebug(TAG, "heartbeat close......");
    }

    @Override
    public void onError() {
        AndroidpnLog.logDebug(TAG, "send heartbeat fail");
        startReconnect();
    }
}
