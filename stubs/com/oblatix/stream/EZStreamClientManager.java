// Stand-in for EZStreamClientManager of the stream client SDK (not served, native): the process-wide stream client.
// It keeps its settings, the tokens it is given, the pre-connections and the streams its players have open, and
// reports nothing on its own (no server or device is reachable here).
package com.oblatix.stream;

import android.content.Context;

import com.oblatix.jna.EZStreamSDKJNA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Settings and three collections are kept under the instance lock: tokens pile up in the order
 * given and token() returns the newest, while streamStarted records both the serial and a
 * "serial/channel" key. isP2PPreviewing needs only that channel key; isPlayingWithPreconnect also
 * needs the serial in preconnected. release empties all three collections and drops the global
 * listener.
 */
public class EZStreamClientManager {

    public enum EZ_NETSDK_KEY_PROJECT {
        EZ_NETSDK_KEY_DEFAULT
    }

    public interface OnGlobalListener {
        void onP2PPreConnectStatistics(String szUUID, String szInfo);

        void onDirectPreConnectStatistics(String szUUID, String szInfo);

        void onEvent(String deviceSerial, int eventType, String data);

        void onData(int dataType);

        void onPreconnectResult(String szDevSerial, int clientType, boolean isSuccess);

        void onGlobalEventStatistics(int eventType, String data);

        void onDevInfoUpdated(String szDevSerial, EZStreamSDKJNA.EZ_DEV_INFO pDevInfo);
    }

    private final Context context;
    private final EZ_NETSDK_KEY_PROJECT project;
    private OnGlobalListener globalListener;
    private boolean optimizeTimeout;
    private boolean logPrintEnable;
    private final List<String> tokens = new ArrayList<>();
    private final Set<String> preconnected = new HashSet<>();
    private final Set<String> playing = new HashSet<>();
    private int natType;
    private boolean reverseServerStarted;

    private EZStreamClientManager(Context context, EZ_NETSDK_KEY_PROJECT project) {
        this.context = context;
        this.project = project;
    }

    public static EZStreamClientManager create(Context context, String config, EZ_NETSDK_KEY_PROJECT project) {
        return new EZStreamClientManager(context, project);
    }

    public Context getContext() {
        return context;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    public void setOptimizeTimeout(boolean optimize) {
        optimizeTimeout = optimize;
    }

    public void setLogPrintEnable(boolean enable) {
        logPrintEnable = enable;
    }

    public void setGlobalListener(OnGlobalListener listener) {
        globalListener = listener;
    }

    public synchronized void setTokens(String[] newTokens) {
        tokens.addAll(Arrays.asList(newTokens));
    }

    /** The play token given last, or null. */
    public synchronized String token() {
        return tokens.isEmpty() ? null : tokens.get(tokens.size() - 1);
    }

    public void setP2PPublicParam(int natType) {
        this.natType = natType;
    }

    public int setP2PV3ConfigInfo(short[] secret, int saltIndex, int version) {
        return secret == null ? -1 : 0;
    }

    public synchronized int startServerOfReverseDirect(String address, int port, int flag) {
        reverseServerStarted = true;
        return 0;
    }

    public synchronized void stopServerOfReverseDirect() {
        reverseServerStarted = false;
    }

    public synchronized boolean isPlayingWithPreconnect(String deviceSerial) {
        return preconnected.contains(deviceSerial) && playing.contains(deviceSerial);
    }

    public synchronized void clearPreconnectInfo(String deviceSerial) {
        preconnected.remove(deviceSerial);
    }

    public synchronized boolean isP2PPreviewing(String deviceSerial, int channelNo) {
        return playing.contains(deviceSerial + "/" + channelNo);
    }

    public synchronized void streamStarted(String deviceSerial, int channelNo) {
        playing.add(deviceSerial);
        playing.add(deviceSerial + "/" + channelNo);
    }

    public synchronized void streamStopped(String deviceSerial, int channelNo) {
        playing.remove(deviceSerial);
        playing.remove(deviceSerial + "/" + channelNo);
    }

    public synchronized void release() {
        tokens.clear();
        preconnected.clear();
        playing.clear();
        globalListener = null;
    }
}
