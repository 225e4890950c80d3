/*
 * Runs a client session that reaches a panel through a cloud service over a WebSocket: first
 * tagged text requests to the cloud, then an encrypted channel to the panel kept by the native
 * PanelEncrypt session. loadConfig fills the identity and panel fields, advance opens the
 * connection from STG_BEGIN, and onOpen sends the first request for the current opening stage.
 * Text frames reach onMessage through onFragment, where the code letter after "<e>" picks the next
 * stage and a switch sends the follow-up request or disconnects. After the cloud hands over,
 * onMessage feeds panel bytes to the handshake and then decrypts each panel message for the
 * Listener. sendCommand, sendSetting and sendEncrypted encrypt outgoing bytes, and
 * flushPanelOutput sends the native output raw.
 */
package com.evbeza.homecontrol.libhomecontrol;

import android.webkit.CookieManager;

import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Encoder;
import unnamed.SocketClient;
import unnamed.SocketConfig;

/**
 * Fills in the SocketClient callbacks (onOpen, onMessage, onClose, onFragment, onBinaryMessage)
 * and uses the inherited socket and connectThread fields.
 */
public final class HomeControl extends SocketClient {

    // the panel cloud's address; the setting videogo.panel.cloud points it elsewhere
    private static final URI cloudUri = URI.create(System.getProperty("videogo.panel.cloud", "wss://app.alarmcloud.example:443"));

    static {
        // Runs when the class is first initialised, so the native library behind the
        // homecontrolpanelJNI calls must load before any instance can be created.
        System.loadLibrary("libhomecontrolpanel");
    }

    /**
     * Held statically, so every HomeControl instance reads and changes the same stage; most
     * methods branch on it.
     */
    private static State state;
    /**
     * Stage the session should request next; the STG_REQ_* branch of the switch in onMessage reads
     * it to choose which cloud request to send.
     */
    private static State nextState;
    /**
     * Maps each connection status to an int, with CLOSED and NOT_YET_CONNECTED both mapped to 3.
     */
    private static final Map<websocket.core.Connection.Status, Integer> stateCodes = new HashMap<>();

    /**
     * Must be assigned before the first event or panel message, because fireEvent and onMessage
     * call it without a null check.
     */
    public Listener listener;
    /**
     * Holds the payload of the latest "w", "m" or "j" cloud reply, taken by extractPayload.
     */
    public String cloudPwdData;

    /**
     * Outcome of the most recent send or disconnect step; most sending methods overwrite it.
     */
    private Errors lastError;
    /**
     * Last event passed to the listener; onMessage compares against it so a repeated event is not
     * fired twice in a row.
     */
    private Event lastEvent;
    private String appUser;
    private String pushId;
    private String deviceId;
    private String appVersion;
    private int appType;
    private String osVersion;
    private String osName;
    private String networkType;
    private String appLang;
    private String panelId;
    private String panelPwd;
    private String userCode;
    /**
     * When 1, buildMessage puts the derived panel key into the <z> tag of the connect-to-panel
     * request; any other value sends an empty <z></z>.
     */
    private int saveAppPwd;
    private String systemName;
    /**
     * These four ids fill the add and delete requests in buildMessage and are reset to null by
     * disconnect.
     */
    private String addSystemId;
    private String addBlockId;
    private String deleteDeviceId;
    private String deleteBlockId;
    private String cloudSubscriptionData;
    private com.cordova.websocket.SocketBridge wsClient = null;
    private PanelEncrypt panelEncrypt = null;

    private websocket.core.framing.DefaultFrameAssembler frameDecoder;

    /**
     * Counts constructed instances; connection names are "_cordova_websocket_" plus its current
     * value.
     */
    private static int instanceCount = 0;

    /**
     * Builds the native encryption session, the frame assembler and the bridge client, attaches a
     * new TLS socket to the inherited socket field, then bumps instanceCount.
     */
    public HomeControl(Boolean secure) {
        super(cloudUri, secure);

        this.panelEncrypt = new PanelEncrypt();
        this.frameDecoder = new websocket.core.framing.DefaultFrameAssembler();

        try {
            if (false) {
                throw (URISyntaxException) null;
            }
            this.wsClient = new com.cordova.websocket.SocketBridge(secure);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (NotYetConnectedException e) {
            e.printStackTrace();
        }
        
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null arguments make the context use the default key managers, trust managers and
            // random source.
            context.init(null, null, null);
            Socket socket = context.getSocketFactory().createSocket();
            // The socket can be attached only once; a second attempt throws and is wrapped into
            // the RuntimeException below.
            if (this.socket != null) {
                throw new IllegalStateException("socket has already been set");
            }
            this.socket = socket;
        }
        catch (Exception e) {
          // Any failure while creating the TLS socket makes the constructor fail instead of
          // leaving an instance without a socket.
          throw new RuntimeException(e);
        }

        instanceCount++;
    }

    /**
     * Prepares the bridge client's protocols and headers, registers this instance under its
     * connection name and starts the inherited connect thread, which runs this object as a
     * Runnable.
     */
    private void connect() throws JSONException {
        String name = "_cordova_websocket_" + Integer.toString(instanceCount);
        JSONObject options = new JSONObject();
        options.put("headers", "");
        com.cordova.websocket.SocketBridge client = this.wsClient;
        client.protocols = com.cordova.websocket.SocketBridge.parseProtocols(options);
        client.headers = com.cordova.websocket.SocketBridge.parseHeaders(options);
        try {
            if (options.has("rcvBufSize")) {
                SocketConfig.receiveBufferSize = options.getInt("rcvBufSize");
            }
        } catch (JSONException e) {
        }
        // The WebView cookie for the target host is forwarded as a "cookie" header, so a cloud
        // login held by the app's web layer travels with the socket handshake.
        String cookie = CookieManager.getInstance().getCookie(client.uri.getHost());
        if (cookie != null) {
            client.headers.put("cookie", cookie);
        }
        // Each instance can connect once; a second connect throws because the thread from the
        // first call is still recorded.
        if (connectThread != null) {
            throw new IllegalStateException("WebSocketClient objects are not reuseable");
        }
        // a connection already registered under the same id is closed
        HomeControl previous = com.cordova.websocket.SocketBridge.connections.put(name, this);
        if (previous != null) {
            previous.close();
        }
        // The thread runs this object, so the socket work happens off the caller's thread.
        connectThread = new Thread(this);
        connectThread.start();
    }

    /**
     * Reads the fourteen configuration keys in order; a missing key throws JSONException, which is
     * swallowed, so fields read before it keep their new values and the rest keep their old ones.
     * AppType and SaveAppPwd must be JSON integers and the others strings, or the casts throw
     * ClassCastException.
     */
    public final void loadConfig(JSONObject data) {
        try {
            this.appUser = (String) data.get("AppUser");
            this.pushId = (String) data.get("PushId");
            this.deviceId = (String) data.get("DeviceId");
            this.appVersion = (String) data.get("AppVersion");
            this.appType = (Integer) data.get("AppType");
            this.osVersion = (String) data.get("OSVersion");
            this.osName = (String) data.get("OSName");
            this.networkType = (String) data.get("NetworkType");
            this.appLang = (String) data.get("AppLang");
            this.panelId = (String) data.get("PanelId");
            this.panelPwd = (String) data.get("PanelPwd");
            this.userCode = (String) data.get("UserCode");
            this.saveAppPwd = (Integer) data.get("SaveAppPwd");
            this.systemName = (String) data.get("SystemName");
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the first length characters of message unencoded; returns false, leaving lastError at
     * sendFail, when the message is shorter than length.
     */
    private boolean sendPrefix(String message, int length) {
        boolean result;
        Errors error = Errors.sendFail;

        try {
            if (message.length() >= length) {
                sendRaw(message.substring(0, length), false);
                error = Errors.none;
                result = true;
            } else {
                result = false;
            }
        } catch (UnsupportedEncodingException e) {
            result = false;
        }

        lastError = error;

        return result;
    }

    /**
     * Returns null when appUser, pushId or deviceId is empty; otherwise builds
     * "<p><n>user</n><u>push" plus type-specific tags, then the device tail. For MSG_SUBSCRIPTION
     * with user "a", push id "p" and panel "42" the result begins
     * "<p><n>a</n><u>p</u><w>42</w><i>".
     */
    private String buildMessage(MessageType type) throws UnsupportedEncodingException {
        if (appUser.length() <= 0 || pushId.length() <= 0 || deviceId.length() <= 0) {
            return null;
        }

        String protocol = "<p><n>" + appUser + "</n><u>" + pushId;

        if (type == MessageType.MSG_DELETE_PANEL) {
            protocol = protocol + "</u><d>" + deleteDeviceId + "</d><b>" + deleteBlockId + "</b>";
        }

        if (type == MessageType.MSG_ADD_PANEL) {
            protocol = protocol + "</u><s>" + addSystemId + "</s><b>" + addBlockId + "</b>";
        }

        if (type == MessageType.MSG_SUBSCRIPTION) {
            protocol = protocol + "</u><w>" + panelId + "</w>";
        }

        if (type == MessageType.MSG_REQ_PWD) {
            protocol = protocol + "</u><j>" + panelId + "</j>";
        }

        if (type == MessageType.MSG_CONN_TO_PANEL) {
            protocol = protocol + "</u><a>" + panelId + "</a><b>" + systemName + "</b>";

            // With saving on, the key comes from deriveKey, so a short password is sent as a hash
            // prefix, never as typed.
            if (saveAppPwd == 1) {
                protocol = protocol + "<z>" + deriveKey(panelPwd, panelId) + "</z>";
            } else {
                protocol = protocol + "<z></z>";
            }
        }

        if (type == MessageType.MSG_CONN_TO_CLOUD) {
            protocol = protocol + "</u><a>" + panelId + "</a>";
        }

        if (protocol.length() <= 0) {
            return null;
        }

        // Every request ends with the same device, app version, app type, OS, network and language
        // tags, so all of these fields must be loaded first.
        return protocol + "<i>" + deviceId + "</i><l>" + appVersion + "</l><t>" + appType + "</t><m>"
                + osName + "</m><v>" + osVersion + "</v><c>" + networkType + "</c><lang>" + appLang
                + "</lang></p>";
    }

    /**
     * Passwords of 32 or more characters are returned unchanged. Shorter ones are replaced by the
     * first 32 hex characters of SHA-256 over the password's UTF-8 bytes, one zero byte, and the
     * panel id's UTF-8 bytes. For password "1234" and panel "P1" the hashed input is 7 bytes, and
     * the 64-character hex digest is cut to 32.
     */
    private static String deriveKey(String panelPwd, String panelId) throws UnsupportedEncodingException {
        if (panelPwd.length() < 32) {
            byte[] panelPwdBytes = panelPwd.getBytes("UTF-8");
            byte[] nullTerminator = {0};
            byte[] panelIdBytes = panelId.getBytes("UTF-8");
            byte[] keyBytes = new byte[panelPwdBytes.length + 1 + panelIdBytes.length];
            System.arraycopy(panelPwdBytes, 0, keyBytes, 0, panelPwdBytes.length);
            System.arraycopy(nullTerminator, 0, keyBytes, panelPwdBytes.length, 1);
            System.arraycopy(panelIdBytes, 0, keyBytes, panelPwdBytes.length + 1, panelIdBytes.length);
            byte[] buffer = sha256(keyBytes);
            panelPwd = toHex(buffer).substring(0, 32);
        }

        return panelPwd;
    }

    /**
     * Stores the event before calling the listener, so lastEvent is updated even if the listener
     * throws.
     */
    private void fireEvent(Event event) {
        lastEvent = event;
        String name = event.toString();
        listener.onEvent(name);
    }

    /**
     * Returns false without sending while the panel handshake, panel data or panel request stage
     * is active. From STG_BEGIN it records STG_REQ_SUBS as the next stage, moves to STG_OPENING
     * and starts the connection, and onOpen then sends the subscription request.
     */
    public final boolean advance() throws UnsupportedEncodingException, JSONException {
        if (state == State.STG_KEYS_PANEL || state == State.STG_DATA_PANEL || state == State.STG_REQ_PANEL) {
            return false;
        }

        if (state == State.STG_BEGIN) {
            Event event = null;
            boolean status;
            if (state == State.STG_BEGIN) {
                nextState = State.STG_REQ_SUBS;
                state = State.STG_OPENING;
                connect();
                status = true;
                lastError = Errors.none;
            } else if (state == State.STG_PANEL_DELETE) {
                nextState = State.STG_REQ_DELETE;
                connect();
                state = State.STG_OPENING_DELETE;
                status = true;
                lastError = Errors.none;
                event = Event.sentOpenConnectionRequest;
            } else if (state == State.STG_PANEL_ADD) {
                nextState = State.STG_REQ_ADD;
                connect();
                state = State.STG_OPENING_ADD;
                status = true;
                lastError = Errors.none;
                event = Event.sentOpenConnectionRequest;
            } else {
                status = false;
                lastError = Errors.none;
            }

            if (event != null) {
                fireEvent(event);
            }
            return status;
        }

        boolean resultBool = false;
        // Only the idle stage sends the connect-to-panel request, encoded; in any other stage
        // nothing is sent and the result is false.
        if (state == State.STG_CONN_IDLE) {
            String msg = buildMessage(MessageType.MSG_CONN_TO_PANEL);
            resultBool = sendRaw(msg, true);
        }

        // The next stage is set to STG_REQ_PANEL even when nothing was sent.
        nextState = State.STG_REQ_PANEL;
        lastError = resultBool ? Errors.none : Errors.sendFail;
        return resultBool;
    }

    /**
     * Sends through the bridge connection named after the current instanceCount and returns true,
     * since any failure arrives as an exception.
     */
    private static boolean sendRaw(String message, boolean encode) throws UnsupportedEncodingException {
        String name = "_cordova_websocket_";
        // With encode set, the UTF-8 bytes go through Encoder.encode and the output is wrapped in
        // parentheses, so "(" + encoded + ")" is sent; otherwise the text goes out as is.
        String data = (encode) ? "(" + Encoder.encode(message.getBytes("UTF-8")) + ")" : message;

        com.cordova.websocket.SocketBridge.send(name + Integer.toString(instanceCount), data);

        return true;
    }

    /**
     * Sends a goodbye through the native session when a panel exchange is possible, then resets
     * the session, stages and pending ids and closes the bridge connection. Returns true unless
     * flushing the goodbye failed; a second call finds panelEncrypt and wsClient null and skips
     * both.
     */
    public final boolean disconnect() {
        Errors error = Errors.none;
        String name = "_cordova_websocket_" + Integer.toString(instanceCount);

        if (this.panelEncrypt != null) {
            // The goodbye is produced only in the idle, handshake or data stage, and sent only
            // when the native call returns 0.
            if ((state == State.STG_CONN_IDLE) || (state == State.STG_KEYS_PANEL) || (state == State.STG_DATA_PANEL)) {
                int result = homecontrolpanelJNI.PanelEncrypt_SendByeMessage(this.panelEncrypt.swigCPtr, this.panelEncrypt);
                if (result == 0) {
                    error = flushPanelOutput();
                }
            }
            // Pending output is dropped and the session reset even if the goodbye could not be
            // sent.
            this.panelEncrypt.clearOutput();
            this.panelEncrypt.resetSession();
        }

        nextState = State.STG_CLOSING;
        state = State.STG_CLOSING;
        // Both stages end at STG_BEGIN, so advance can open a new connection and sendEncrypted
        // returns false before it would touch the now null panelEncrypt.
        state = State.STG_BEGIN;
        nextState = State.STG_BEGIN;

        deleteBlockId = deleteDeviceId = addBlockId = addSystemId = null;

        // The connection is closed by the same name that connect registered.
        if (wsClient != null) {
            com.cordova.websocket.SocketBridge.closeConnection(name);
        }

        wsClient = null;
        panelEncrypt = null;
        lastError = error;

        return error == Errors.none;
    }

    /**
     * The end index works out to length minus 4, so the first 5 and last 4 characters are dropped.
     * A 20-character reply gives characters 5 to 15; a reply shorter than 9 characters throws
     * StringIndexOutOfBoundsException.
     */
    private static String extractPayload(String reply) {
        return reply.substring(5, (reply.length() - 5) - 4 + 5);
    }

    /**
     * Session stages, each with a fixed numeric code from 0 to 16.
     */
    enum State {
        STG_BEGIN(0),
        STG_OPENING(1),
        STG_REQ_SUBS(2),
        STG_CONN_IDLE(3),
        STG_REQ_PWD(4),
        STG_REQ_PANEL(5),
        STG_REQ_CLOUD(6),
        STG_KEYS_PANEL(7),
        STG_DATA_PANEL(8),
        STG_CLOSING(9),
        STG_PANEL_FAIL(10),
        STG_PANEL_DELETE(11),
        STG_REQ_DELETE(12),
        STG_OPENING_DELETE(13),
        STG_PANEL_ADD(14),
        STG_REQ_ADD(15),
        STG_OPENING_ADD(16);

        private final int code;

        /**
         * Built once when the enum loads, mapping each code back to its stage.
         */
        private static final Map<Integer, State> codeToState =
                new HashMap<>();

        static {
            for (State t : State.values()) {
                codeToState.put(t.code, t);
            }
        }

        State(int code) {
            this.code = code;
        }

    }

    /**
     * Events reach the listener as their enum names, so renaming a constant changes the string the
     * listener receives.
     */
    enum Event {
        disconnected,
        sentDetails,
        cloudConnected,
        sentPaneldetails,
        receivedCloudPwdData,
        receivedCloudSubscriptionData,
        panelHandshake,
        panelData,
        errorAccessDenied,
        errorPanelUnknown,
        errorPanelBusy,
        errorPanelNotPolling,
        errorPanelComms,
        errorPanelSubscriptionExpired,
        errorUnknownData,
        errorCheckSSLCert,
        errorSocket,
        sentOpenConnectionRequest,
        noreplyFromCloud,
        panelDeletedSuccess,
        panelAddedSuccess,
    }

    /**
     * Request kinds buildMessage can build; each kind adds its own tags after the push id.
     */
    enum MessageType {
        MSG_UNKNOWN(0),
        MSG_SUBSCRIPTION(1),
        MSG_CONN_TO_PANEL(2),
        MSG_REQ_PWD(3),
        MSG_CONN_TO_CLOUD(4),
        MSG_DELETE_PANEL(5),
        MSG_ADD_PANEL(6);
        private final int code;
        private static final Map<Integer, MessageType> codeToType =
                new HashMap<Integer, MessageType>();

        static {
            for (MessageType t : MessageType.values()) {
                codeToType.put(t.code, t);
            }
        }

        MessageType(int code) {
            this.code = code;
        }
    }

    /**
     * Outcome codes stored in lastError, each with a fixed value from 0 to 6.
     */
    public enum Errors {
        none(0),
        sendFail(1),
        receiveFail(2),
        manyNacks(3),
        receiveClose(4),
        noData(5),
        notDataMode(6);

        private final int value;
        private static final Map<Integer, Errors> intToTypeMap = new HashMap<Integer, Errors>();

        static {
            for (Errors errors : Errors.values()) {
                intToTypeMap.put(errors.value, errors);
            }
        }

        Errors(int value) {
            this.value = value;
        }
    }

    @Override
    public final void onClose(int code) {
        // 1000 is the WebSocket normal-closure code; any other code also reports errorSocket and
        // sets lastError to sendFail.
        boolean close = code == 1000;

        // Any close returns both stages to STG_BEGIN so the next advance starts over.
        state = State.STG_BEGIN;
        nextState = State.STG_BEGIN;

        if (!close) {
            fireEvent(Event.errorSocket);
            lastError = Errors.sendFail;
        }

        fireEvent(Event.disconnected);
    }

    /**
     * At most one of the three branches runs, because each moves the stage out of its own opening
     * stage. Each sends its request encoded and fires sentDetails.
     */
    @Override
    public final void onOpen() throws UnsupportedEncodingException {
        String msg;
        if (state == State.STG_OPENING) {
            msg = buildMessage(MessageType.MSG_SUBSCRIPTION);
            try {
                sendRaw(msg, true);
            } catch (UnsupportedEncodingException e) {

            }
            state = State.STG_REQ_SUBS;
            fireEvent(Event.sentDetails);

        }

        if (state == State.STG_OPENING_DELETE) {
            state = State.STG_REQ_DELETE;
            msg = buildMessage(MessageType.MSG_DELETE_PANEL);
            try {
                sendRaw(msg, true);
            } catch (UnsupportedEncodingException e) {

            }
            fireEvent(Event.sentDetails);

        }

        if (state == State.STG_OPENING_ADD) {
            state = State.STG_REQ_ADD;
            msg = buildMessage(MessageType.MSG_ADD_PANEL);
            try {
                sendRaw(msg, true);
            } catch (UnsupportedEncodingException e) {

            }
            fireEvent(Event.sentDetails);

        }
    }

    /**
     * Sends whatever output the native session has produced, using the reported length as the
     * character count. Output is cleared only after a successful send, so a failed flush keeps it
     * for the next call.
     */
    private Errors flushPanelOutput() {
        Errors result = Errors.none;
        int dataSize = this.panelEncrypt.getOutputLength();
        if (dataSize > 0) {
            String data = this.panelEncrypt.getOutputData();
            boolean status = sendPrefix(data, dataSize);
            if (!status) {
                result = Errors.sendFail;
            }
        }

        if (result == Errors.none) {
            this.panelEncrypt.clearOutput();
        }

        lastError = result;

        return result;
    }

    /**
     * Handles each text message according to the current stage: single characters, panel data,
     * panel handshake, or cloud replies. Then it fires the resulting event only if it differs from
     * lastEvent.
     */
    @Override
    public final void onMessage(String data) throws UnsupportedEncodingException {
        // Starting from lastEvent means a message that sets no new event fires nothing at the end.
        Event event = lastEvent;
        String name = "_cordova_websocket_" + Integer.toString(instanceCount);
        byte[] outputData = null;

        // A one-character message is answered with the encrypted byte 32; outside the data stage
        // sendEncrypted returns false and nothing is sent.
        if (data.length() == 1) {
            sendEncrypted(singleByte(32));
            return;
        }

        // Received bytes are queued in the native session, and its output is flushed after each
        // step, so replies it produces go out in order.
        if (state == State.STG_DATA_PANEL) {
            byte[] bytes = data.getBytes();
            this.panelEncrypt.addReceivedData(bytes, bytes.length);
            flushPanelOutput();

            int rc;
            int[] size = new int[1];
            byte[] buffer = new byte[1000];

            // Decrypts queued messages one at a time until the native call returns nonzero, so
            // several panel messages in one frame each reach the listener.
            do {
                this.panelEncrypt.setSendMode(false);

                rc = homecontrolpanelJNI.PanelEncrypt_DecryptReceivedMessage__SWIG_1(this.panelEncrypt.swigCPtr, this.panelEncrypt, buffer, size);
                flushPanelOutput();

                if (rc == 0) {
                    try {
                        String s = new String(buffer, "UTF-8");
                        // Each decrypted message is read from the 1000-byte buffer as UTF-8, and
                        // only the first size[0] characters are passed on.
                        listener.onPanelData(s.substring(0, size[0]));
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            } while (rc == 0);
        } else if (state == State.STG_KEYS_PANEL) {
            byte[] bytes = data.getBytes();
            this.panelEncrypt.addReceivedData(bytes, bytes.length);
            flushPanelOutput();

            // A return of 0 ends the handshake and switches to the data stage, 5 keeps waiting for
            // more bytes, and any other value fails the session and disconnects.
            int rc = this.panelEncrypt.processHandshake();
            flushPanelOutput();

            if (rc == 0) {
                state = State.STG_DATA_PANEL;

                byte[] prefixByte = singleByte(44);

                // The user code goes to the panel as byte 44 followed by the code and a newline,
                // encrypted as the first data message.
                userCode = userCode + "\n";

                byte[] userCodeBytes = userCode.getBytes(Charset.forName("UTF-8"));

                outputData = new byte[userCodeBytes.length + 1];
                System.arraycopy(prefixByte, 0, outputData, 0, 1);
                System.arraycopy(userCodeBytes, 0, outputData, 1, userCodeBytes.length);

                this.panelEncrypt.encryptMessage(outputData, outputData.length);
                flushPanelOutput();

                event = Event.panelData;
            } else if (rc != 5) {
                state = State.STG_PANEL_FAIL;

                disconnect();
            }
        } else {
            // Outside the panel stages only replies containing "<e>" change the stage; any other
            // text leaves stage and event as they are before the switch below.
            if (data.indexOf("<e>") != -1) {
                // the reply code is the character right after the leading "<e>"
                String checkChar = data.substring(3, 4);

                if (checkChar.equals("o")) {
                    event = Event.panelDeletedSuccess;
                } else if (checkChar.equals("w") || checkChar.equals("m")) {
                    // "w" and "m" replies store the payload in both fields and move to the
                    // password request stage, which the switch then sends.
                    cloudSubscriptionData = extractPayload(data);
                    cloudPwdData = cloudSubscriptionData;
                    event = Event.receivedCloudSubscriptionData;
                    state = State.STG_REQ_PWD;
                    nextState = State.STG_REQ_PWD;
                } else if (checkChar.equals("a")) {
                    event = Event.errorAccessDenied;
                    state = State.STG_PANEL_FAIL;
                } else if (checkChar.equals("n")) {
                    event = Event.errorPanelNotPolling;
                    state = State.STG_PANEL_FAIL;
                } else if (checkChar.equals("b")) {
                    event = Event.errorPanelBusy;
                    state = State.STG_PANEL_FAIL;
                } else if (checkChar.equals("j")) {
                    // A "j" reply carries password data and leads the switch to send the
                    // connect-to-cloud request.
                    cloudPwdData = extractPayload(data);
                    event = Event.receivedCloudPwdData;
                    state = State.STG_REQ_CLOUD;
                    nextState = State.STG_REQ_CLOUD;
                } else if (checkChar.equals("u")) {
                    // A "u" reply sends the connect-to-panel request unencoded, then resets the
                    // native session so the switch can start a new handshake.
                    String msg = buildMessage(MessageType.MSG_CONN_TO_PANEL);
                    try {
                        sendRaw(msg, false);
                    } catch (UnsupportedEncodingException e) {

                    }
                    this.panelEncrypt.resetSession();
                    event = Event.panelHandshake;
                    state = State.STG_KEYS_PANEL;
                } else if (checkChar.equals("i")) {
                    event = Event.errorPanelSubscriptionExpired;
                    state = State.STG_PANEL_FAIL;
                } else {
                    event = Event.errorUnknownData;
                    state = State.STG_PANEL_FAIL;
                }
            }

            String msg;
            // Acts on the stage the reply left, so the request or teardown matches the reply just
            // handled.
            switch (state) {
                // Reached only after a "u" reply: the panel id and password are passed to the
                // native session, and the first handshake output is sent.
                case STG_KEYS_PANEL: {
                    this.panelEncrypt.resetSession();

                    String panelId = this.panelId;
                    String panelPwd = this.panelPwd;
                    homecontrolpanelJNI.PanelEncrypt_SetPanelInfo(this.panelEncrypt.swigCPtr, this.panelEncrypt, panelId, panelPwd, 1);
                    this.panelEncrypt.processHandshake();

                    flushPanelOutput();

                    break;
                }
                // A reply that leaves the add stage unchanged (no "<e>", or code "o") counts as
                // success and closes the connection.
                case STG_REQ_ADD: {
                    event = Event.panelAddedSuccess;
                    disconnect();
                    break;
                }
                case STG_REQ_DELETE: {
                    event = Event.panelDeletedSuccess;
                    disconnect();
                    break;
                }
                // The request is chosen by nextState: STG_REQ_PWD sends the password request,
                // STG_REQ_CLOUD the connect-to-cloud request, and any other value sends nothing.
                case STG_REQ_CLOUD:
                case STG_REQ_PWD:
                case STG_REQ_SUBS: {
                    if (nextState == State.STG_REQ_PWD) {
                        msg = buildMessage(MessageType.MSG_REQ_PWD);
                        try {
                            sendRaw(msg, true);
                        } catch (UnsupportedEncodingException e) {

                        }
                        state = State.STG_REQ_PWD;
                    } else if (nextState == State.STG_REQ_CLOUD) {
                        msg = buildMessage(MessageType.MSG_CONN_TO_CLOUD);

                        try {
                            sendRaw(msg, true);
                        } catch (UnsupportedEncodingException e) {

                        }
                        state = State.STG_REQ_CLOUD;
                    }
                    break;
                }
                // A failed reply or a reply to the panel request closes the session.
                case STG_PANEL_FAIL:
                case STG_REQ_PANEL: {
                    disconnect();
                    break;
                }
                default:
                    break;
            }
        }

        if (event != lastEvent) {
            fireEvent(event);
        }
    }

    /**
     * Collects fragments until the final one, then passes the whole payload as binary or as UTF-8
     * text and clears the buffer for the next message. Any exception from assembling or handling
     * is caught and dropped, so it never reaches the caller.
     */
    @Override
    public final void onFragment(websocket.core.framing.Frame frame) {
        try {
            frameDecoder.append(frame);

            if (frame.isFinal()) {
                ByteBuffer buffer = frameDecoder.getPayload();

                if (frameDecoder.getType() == websocket.core.framing.Frame.Kind.BINARY) {
                    onBinaryMessage(buffer);
                } else {
                    onMessage(new String(buffer.array(), "UTF-8"));
                }
                ((Buffer) frameDecoder.getPayload()).clear();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public final void onBinaryMessage(ByteBuffer message) {
        byte[] bytes = message.array();
        JSONArray array = new JSONArray();
        for (int i = 0; i < bytes.length; i++) {
            array.put(bytes[i]);
        }
    }

    /**
     * Returns the SHA-256 digest of data, used by deriveKey.
     */
    private static byte[] sha256(byte[] data) {
        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        md.reset();

        return md.digest(data);
    }

    /**
     * Each byte becomes two lowercase hex digits, with negative bytes formatted as their unsigned
     * value, so 32 digest bytes give 64 characters.
     */
    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data)
            sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /**
     * The int is cast to a byte, so values above 127 wrap: 129 is stored as -127.
     */
    public static byte[] singleByte(int cmd) {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) cmd;
        return bytes;
    }

    /**
     * Builds the three bytes 47, 1 and the first byte of command and sends them encrypted; later
     * bytes of command are ignored, and an empty array throws ArrayIndexOutOfBoundsException.
     */
    public final boolean sendCommand(byte[] command) {
        byte[] intro = singleByte(47);

        byte[] digit2 = singleByte(1);

        byte[] frame = new byte[3];

        System.arraycopy(intro, 0, frame, 0, 1);
        System.arraycopy(digit2, 0, frame, 1, 1);
        System.arraycopy(command, 0, frame, 2, 1);

        boolean rc = sendEncrypted(frame);

        return rc;
    }

    /**
     * Builds the three bytes 45, a flag byte and the first byte of value and sends them encrypted.
     * Saving gives the flag 129, otherwise 1.
     */
    public final boolean sendSetting(byte[] value, boolean save) {
        int i = save ? 129 : 1;

        byte[] intro = singleByte(45);

        byte[] digit2 = singleByte(i);

        byte[] frame = new byte[3];

        System.arraycopy(intro, 0, frame, 0, 1);
        System.arraycopy(digit2, 0, frame, 1, 1);
        System.arraycopy(value, 0, frame, 2, 1);

        boolean rc = sendEncrypted(frame);

        return rc;
    }

    /**
     * Encrypts data through the native session and flushes it; returns false without sending
     * unless the session is in the data stage.
     */
    public final boolean sendEncrypted(byte[] data) {
        Errors result = Errors.none;

        if (state != State.STG_DATA_PANEL) {
            lastError = result;
            result = Errors.notDataMode;

            return false;
        }

        // Send mode is switched on before encrypting, as the receive loop in onMessage switches it
        // off before each decryption.
        this.panelEncrypt.setSendMode(true);
        int rc = this.panelEncrypt.encryptMessage(data, data.length);
        // A nonzero encrypt result is reported as sendFail and nothing is flushed.
        if (rc == 0) {
            result = flushPanelOutput();
        } else {
            result = Errors.sendFail;
        }

        lastError = result;

        return result == Errors.none;
    }

    /**
     * Shuts down the native session and returns both stages to STG_BEGIN; unlike disconnect, it
     * leaves the bridge connection and wsClient in place.
     */
    public final void reset() {
        if (this.panelEncrypt != null) {
            this.panelEncrypt.shutdown();
        }
        state = State.STG_BEGIN;
        nextState = State.STG_BEGIN;
    }

    static {
        // Filled when the class loads, after the stage map field above has been created.
        stateCodes.put(websocket.core.Connection.Status.CONNECTING, 0);
        stateCodes.put(websocket.core.Connection.Status.OPEN, 1);
        stateCodes.put(websocket.core.Connection.Status.CLOSING, 2);
        stateCodes.put(websocket.core.Connection.Status.CLOSED, 3);
        stateCodes.put(websocket.core.Connection.Status.NOT_YET_CONNECTED, 3);
    }

    /**
     * Receives decrypted panel text through onPanelData and event names through onEvent.
     */
    public interface Listener {
        void onPanelData(String data);

        void onEvent(String event);
    }

}
