// Stand-in for HCNetSDK of the device network SDK (not served).
// A reachable device kept in memory: a login gives a user id (one camera channel), a get returns what a set stored,
// live view and playback give a handle and send a stream header and data blocks to their callbacks; the channel is
// recorded from the device's first login on, and a record search finds that recording within the asked span. A firmware
// upgrade takes the file; the device's next reboot runs it and reports its version to the cloud platform. Alarm outputs
// (name, on/off) are the ones a run gives a device address: a login reports their count, the status and name reads them.
// A Wi-Fi configuration set on a device joins it to that network, as the cloud platform's device side hears of it.
package com.hikvision.netsdk;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class HCNetSDK {
    private static final HCNetSDK INSTANCE = new HCNetSDK();
    private static final int ERR_NOT_LOGIN = 7;
    private static final int ERR_NOT_SUPPORT = 23;
    private static final int ERR_PARAMETER = 17;
    private static final int ERR_ORDER = 12;

    private final AtomicInteger nextId = new AtomicInteger();
    private final Map<Integer, String> users = new HashMap<>();
    private final Map<Integer, String> userNames = new HashMap<>();
    private final Map<String, Object> configs = new HashMap<>();
    private final Map<Integer, Object> streams = new HashMap<>();
    private final Map<Integer, Integer> upgradeProgress = new HashMap<>();
    /** Per upgrade handle: the device address and the firmware file's text ("firmware <model> <version>"). */
    private final Map<Integer, String[]> upgrades = new HashMap<>();
    /** Per device address: the firmware taken in full, run from the device's next reboot on. */
    private final Map<String, String> installed = new HashMap<>();
    /** Per device address: the PTZ movement under way. */
    private final Map<String, String> moving = new HashMap<>();
    /** Per device address: when it was first reached, the start of its channel's recording. */
    private final Map<String, Long> recordingSince = new HashMap<>();
    /** Per device address: its alarm outputs, each {name, on}, numbered from 0. */
    private final Map<String, java.util.List<Object[]>> alarmOutputs = new HashMap<>();
    private ExceptionCallBack exceptionCallBack;
    private final NET_DVR_SDKLOCAL_CFG localCfg = new NET_DVR_SDKLOCAL_CFG();
    private volatile int lastError;

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public boolean NET_DVR_Init() { return ok(); }

    public boolean NET_DVR_Cleanup() {
        synchronized (this) {
            users.clear();
            streams.clear();
        }
        return ok();
    }

    public boolean NET_DVR_SetConnectTime(int time) { return ok(); }

    public boolean NET_DVR_SetRecvTimeOut(int time) { return ok(); }

    public boolean NET_DVR_SetNetworkEnvironment(int environment) { return ok(); }

    public boolean NET_DVR_SetLogToFile(int level, String dir, boolean autoDelete) { return ok(); }

    public boolean NET_DVR_SetSimAbilityPath(String abilityDir, String simDir) { return ok(); }

    public boolean NET_DVR_SetExceptionCallBack(ExceptionCallBack callBack) {
        exceptionCallBack = callBack;
        return ok();
    }

    public int NET_DVR_GetSDKVersion() { return 0x05030000; }

    public int NET_DVR_GetSDKBuildVersion() { return 0x05030000; }

    public int NET_DVR_GetLastError() { return lastError; }

    public String NET_DVR_GetErrorMsg(INT_PTR error) {
        if (error != null) error.iValue = lastError;
        return "error " + lastError;
    }

    public boolean NET_DVR_GetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG cfg) {
        copy(localCfg, cfg);
        return ok();
    }

    public boolean NET_DVR_SetSDKLocalConfig(NET_DVR_SDKLOCAL_CFG cfg) {
        copy(cfg, localCfg);
        return ok();
    }

    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        if (ip == null || ip.isEmpty() || port <= 0) return fail(ERR_PARAMETER, -1);
        int userId = nextId.getAndIncrement();
        users.put(userId, ip + ":" + port);
        userNames.put(userId, user == null ? "" : user);
        if (!recordingSince.containsKey(ip + ":" + port)) recordingSince.put(ip + ":" + port, System.currentTimeMillis());
        if (info != null) {
            info.byChanNum = 1;
            info.byStartChan = 1;
            info.byStartDChan = 33;
            info.byStartDTalkChan = 1;
            java.util.List<Object[]> outputs = alarmOutputs.get(ip + ":" + port);
            info.byAlarmOutPortNum = (byte) (outputs == null ? 0 : outputs.size());
        }
        lastError = 0;
        return userId;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        return users.remove(userId) != null ? ok() : fail(ERR_NOT_LOGIN, false);
    }

    public synchronized boolean NET_DVR_ActivateDevice(String ip, int port, NET_DVR_ACTIVATECFG cfg) {
        if (ip == null || cfg == null) return fail(ERR_PARAMETER, false);
        configs.put(ip + ":" + port + "/" + NET_DVR_ACTIVATECFG.class.getName(), clone(cfg));
        return ok();
    }

    /** A device that took a firmware restarts on it and tells its cloud platform (the setting videogo.server) its version. */
    public boolean NET_DVR_RebootDVR(int userId) {
        String address;
        String firmware;
        synchronized (this) {
            if (!loggedIn(userId)) return false;
            address = users.get(userId);
            firmware = installed.remove(address);
        }
        if (firmware != null && firmware.startsWith("firmware ") && System.getProperty("videogo.server") != null) {
            String[] modelVersion = firmware.substring(9).trim().split(" ", 2);
            String[] ipPort = address.split(":");
            try {
                java.net.URL url = new java.net.URL("http://" + System.getProperty("videogo.server")
                        + "/api/device/upgrade/report?ip=" + enc(ipPort[0]) + "&port=" + ipPort[1]
                        + "&model=" + enc(modelVersion[0]) + "&version=" + enc(modelVersion.length > 1 ? modelVersion[1] : ""));
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
                connection.getResponseCode();
                connection.disconnect();
            } catch (java.io.IOException e) {
                synchronized (this) { installed.put(address, firmware); }
            }
        }
        return true;
    }

    private static String enc(String value) throws java.io.UnsupportedEncodingException {
        return java.net.URLEncoder.encode(value, "UTF-8");
    }

    public synchronized boolean NET_DVR_ClickKey(int userId, int key) { return loggedIn(userId); }

    /** PTZ movement of a channel (stop 0 starts, 1 stops): the logged-in device accepts it. */
    public synchronized boolean NET_DVR_PTZControlWithSpeed_Other(int userId, int channel, int command, int stop, int speed) {
        if (!loggedIn(userId)) return false;
        if (stop == 0) moving.put(users.get(userId), channel + ":" + command);
        else moving.remove(users.get(userId), channel + ":" + command);
        return true;
    }

    /** The device's (address, port) movement under way, "channel:command", or null when it stands still. */
    public synchronized String ptzOf(String ip, int port) {
        return moving.get(ip + ":" + port);
    }

    /** Preset set (8) / clear (9) / go to (39) of a channel: the logged-in device accepts it. */
    public synchronized boolean NET_DVR_PTZPreset_Other(int userId, int channel, int command, int preset) {
        return loggedIn(userId);
    }

    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Object out) {
        if (!users.containsKey(userId)) return fail(ERR_NOT_LOGIN, false);
        if (out == null) return fail(ERR_PARAMETER, false);
        Object stored = configs.get(key(userId, channel, out));
        if (stored != null) copy(stored, out);
        // until set otherwise, the device's one camera channel (the login's) is enabled
        else if (out instanceof NET_DVR_IPPARACFG_V40) ((NET_DVR_IPPARACFG_V40) out).byAnalogChanEnable[0] = 1;
        // an alarm output's name (the channel is the output's number)
        else if (out instanceof NET_DVR_ALARMOUTCFG_V30 && channel < alarmOutputs.getOrDefault(users.get(userId), java.util.Collections.emptyList()).size()) {
            byte[] name = ((String) alarmOutputs.get(users.get(userId)).get(channel)[0]).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            System.arraycopy(name, 0, ((NET_DVR_ALARMOUTCFG_V30) out).sAlarmOutName, 0, Math.min(name.length, 32));
        }
        // and the account that logged in is its user, with every remote right (there is no account check)
        else if (out instanceof NET_DVR_USER_V30) {
            NET_DVR_USER_INFO_V30 account = ((NET_DVR_USER_V30) out).struUser[0];
            byte[] name = userNames.get(userId).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            System.arraycopy(name, 0, account.sUserName, 0, Math.min(name.length, account.sUserName.length));
            java.util.Arrays.fill(account.byRemoteRight, (byte) 1);
        }
        return ok();
    }

    public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Object in) {
        if (!users.containsKey(userId)) return fail(ERR_NOT_LOGIN, false);
        if (in == null) return fail(ERR_PARAMETER, false);
        configs.put(key(userId, channel, in), clone(in));
        if (in instanceof NET_DVR_WIFI_CFG) joinWifi((NET_DVR_WIFI_CFG) in);
        return ok();
    }

    /** A device given a Wi-Fi network (on its access point) joins it: the cloud platform's device side hears of it. */
    private static void joinWifi(NET_DVR_WIFI_CFG cfg) {
        if (System.getProperty("videogo.server") == null) return;
        int ssidLength = 0;
        while (ssidLength < cfg.sEssid.length && cfg.sEssid[ssidLength] != 0) ssidLength++;
        String ssid = new String(cfg.sEssid, 0, ssidLength, java.nio.charset.StandardCharsets.UTF_8);
        String key = cfg.dwSecurity == 0 ? "" : new String(cfg.wpa_psk.sKeyInfo, 0,
                Math.min(cfg.wpa_psk.dwKeyLength, cfg.wpa_psk.sKeyInfo.length), java.nio.charset.StandardCharsets.UTF_8);
        try {
            java.net.URL url = new java.net.URL("http://" + System.getProperty("videogo.server")
                    + "/api/device/wifi/config?ssid=" + enc(ssid) + "&password=" + enc(key));
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
            connection.getResponseCode();
            connection.disconnect();
        } catch (java.io.IOException e) {
            // the platform not reached: the device stays off the network
        }
    }

    public synchronized boolean NET_DVR_GetUpnpNatState(int userId, NET_DVR_UPNP_NAT_STATE state) {
        return NET_DVR_GetDVRConfig(userId, 0, 0, state);
    }

    /** Gives the device at (address, port) one more alarm output. */
    public synchronized void addAlarmOutput(String ip, int port, String name, boolean on) {
        alarmOutputs.computeIfAbsent(ip + ":" + port, k -> new java.util.ArrayList<>()).add(new Object[]{name, on});
    }

    public synchronized boolean NET_DVR_GetAlarmOut_V30(int userId, NET_DVR_ALARMOUTSTATUS_V30 status) {
        if (!users.containsKey(userId)) return fail(ERR_NOT_LOGIN, false);
        if (status == null) return fail(ERR_PARAMETER, false);
        java.util.List<Object[]> outputs = alarmOutputs.getOrDefault(users.get(userId), java.util.Collections.emptyList());
        for (int i = 0; i < outputs.size() && i < status.Output.length; i++) status.Output[i] = (byte) ((Boolean) outputs.get(i)[1] ? 1 : 0);
        return ok();
    }

    public synchronized boolean NET_DVR_GetCurrentAudioCompress(int userId, NET_DVR_COMPRESSION_AUDIO audio) {
        return NET_DVR_GetDVRConfig(userId, 0, 0, audio);
    }

    public synchronized boolean NET_DVR_GetCurrentAudioCompress_V50(int userId, NET_DVR_AUDIO_CHANNEL channel, NET_DVR_COMPRESSION_AUDIO audio) {
        return NET_DVR_GetDVRConfig(userId, 0, channel == null ? 0 : channel.dwChannelNum, audio);
    }

    /** The device answers no ability request: abilities are not kept here. */
    public boolean NET_DVR_GetDeviceAbility(int userId, int type, byte[] in, int inLength, byte[] out, int outLength) {
        return loggedIn(userId) && fail(ERR_NOT_SUPPORT, false);
    }

    public boolean NET_DVR_GetXMLAbility(int userId, int type, byte[] in, int inLength, byte[] out, int outLength, INT_PTR returned) {
        return loggedIn(userId) && fail(ERR_NOT_SUPPORT, false);
    }

    /** No address server is reachable from here. */
    public boolean NET_DVR_GetAddrInfoByServer(int type, Object in, Object out) {
        return fail(ERR_NOT_LOGIN, false);
    }

    // live view and playback: a handle whose callback gets the stream header, then a block of stream data every
    // 200 ms; a live stream runs until it is stopped, a recording ends after ten blocks (position 100)

    private static final int HEADER = 1;
    private static final int DATA = 2;
    private static final int RECORDING_BLOCKS = 10;

    /** An open stream: its callback, how far a recording has played, and whether it is paused. */
    private static final class Stream {
        final Object callBack;
        volatile int position;
        volatile boolean paused;

        Stream(Object callBack) {
            this.callBack = callBack;
        }
    }

    public int NET_DVR_RealPlay_V30(int userId, NET_DVR_CLIENTINFO info, RealPlayCallBack callBack, boolean blocked) {
        return startRealPlay(userId, callBack);
    }

    public int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO info, RealPlayCallBack callBack) {
        return startRealPlay(userId, callBack);
    }

    public int NET_DVR_ZeroStartPlay(int userId, NET_DVR_CLIENTINFO info, RealPlayCallBack callBack, boolean blocked) {
        return startRealPlay(userId, callBack);
    }

    private int startRealPlay(int userId, RealPlayCallBack callBack) {
        int handle;
        Stream stream = new Stream(callBack);
        synchronized (this) {
            if (!users.containsKey(userId)) return fail(ERR_NOT_LOGIN, -1);
            handle = nextId.getAndIncrement();
            streams.put(handle, stream);
        }
        if (callBack != null) send(handle, stream, false);
        return ok(handle);
    }

    public synchronized boolean NET_DVR_StopRealPlay(int handle) { return close(handle); }

    public synchronized boolean NET_DVR_MakeKeyFrame(int userId, int channel) { return loggedIn(userId); }

    public synchronized boolean NET_DVR_MakeKeyFrameSub(int userId, int channel) { return loggedIn(userId); }

    public synchronized int NET_DVR_PlayBackByTime(int userId, int channel, NET_DVR_TIME start, NET_DVR_TIME stop) {
        if (!users.containsKey(userId)) return fail(ERR_NOT_LOGIN, -1);
        int handle = nextId.getAndIncrement();
        streams.put(handle, new Stream(null));
        return ok(handle);
    }

    public synchronized boolean NET_DVR_SetPlayDataCallBack(int handle, PlaybackCallBack callBack) {
        if (!(streams.get(handle) instanceof Stream)) return fail(ERR_ORDER, false);
        streams.put(handle, new Stream(callBack));
        return ok();
    }

    /** Commands: 1 starts playback, 3 pauses it, 4 resumes it. */
    public boolean NET_DVR_PlayBackControl_V40(int handle, int command, byte[] in, int inLength, Object out) {
        Stream stream;
        synchronized (this) {
            if (!(streams.get(handle) instanceof Stream)) return fail(ERR_ORDER, false);
            stream = (Stream) streams.get(handle);
        }
        if (command == 3) stream.paused = true;
        if (command == 4) stream.paused = false;
        if (command == 1 && stream.callBack != null) send(handle, stream, true);
        return ok();
    }

    public synchronized boolean NET_DVR_PlayBackControl_V50(int handle, int command, Object in, Object out) {
        return streams.get(handle) instanceof Stream ? ok() : fail(ERR_ORDER, false);
    }

    /** How far the recording has played, in percent. */
    public synchronized int NET_DVR_GetPlayBackPos(int handle) {
        Object stream = streams.get(handle);
        return stream instanceof Stream ? ok(((Stream) stream).position) : fail(ERR_ORDER, -1);
    }

    public synchronized boolean NET_DVR_StopPlayBack(int handle) { return close(handle); }

    private void send(final int handle, final Stream stream, final boolean recording) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                deliver(handle, stream, HEADER, new byte[40]);
                for (int block = 1; isOpen(handle, stream) && (!recording || block <= RECORDING_BLOCKS); ) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (stream.paused || !isOpen(handle, stream)) continue;
                    deliver(handle, stream, DATA, new byte[1024]);
                    if (recording) stream.position = block * 100 / RECORDING_BLOCKS;
                    block++;
                }
            }
        }, "netsdk-stream-" + handle);
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(int handle, Stream stream, int type, byte[] data) {
        if (!isOpen(handle, stream)) return;
        if (stream.callBack instanceof RealPlayCallBack) {
            ((RealPlayCallBack) stream.callBack).fRealDataCallBack(handle, type, data, data.length);
        } else if (stream.callBack instanceof PlaybackCallBack) {
            ((PlaybackCallBack) stream.callBack).fPlayDataCallBack(handle, type, data, data.length);
        } else if (stream.callBack instanceof VoiceDataCallBack && type == DATA) {
            ((VoiceDataCallBack) stream.callBack).fVoiceDataCallBack(handle, data, data.length, 1);
        }
    }

    // record search: the device records its channel all the time from when it was first reached; a search finds the
    // part of that recording that falls in the asked span

    public synchronized int NET_DVR_FindFile_V30(int userId, NET_DVR_FILECOND cond) {
        if (!users.containsKey(userId)) return fail(ERR_NOT_LOGIN, -1);
        if (cond == null) return fail(ERR_PARAMETER, -1);
        long from = Math.max(millis(cond.struStartTime), recordingSince.get(users.get(userId)));
        long to = Math.min(millis(cond.struStopTime), System.currentTimeMillis());
        int handle = nextId.getAndIncrement();
        streams.put(handle, cond.lChannel == 1 && from < to ? new long[] {from, to} : new long[0]);
        return ok(handle);
    }

    /** 1000: a file found (its times in data); 1003: the search has ended. */
    public synchronized int NET_DVR_FindNextFile_V30(int handle, NET_DVR_FINDDATA_V30 data) {
        Object found = streams.get(handle);
        if (!(found instanceof long[])) return fail(ERR_ORDER, -1);
        if (((long[]) found).length == 0) return ok(1003);
        time(((long[]) found)[0], data.struStartTime);
        time(((long[]) found)[1], data.struStopTime);
        streams.put(handle, new long[0]);
        return ok(1000);
    }

    private static long millis(NET_DVR_TIME time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(time.dwYear, time.dwMonth - 1, time.dwDay, time.dwHour, time.dwMinute, time.dwSecond);
        return calendar.getTimeInMillis();
    }

    private static void time(long millis, NET_DVR_TIME time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        time.dwYear = calendar.get(Calendar.YEAR);
        time.dwMonth = calendar.get(Calendar.MONTH) + 1;
        time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = calendar.get(Calendar.MINUTE);
        time.dwSecond = calendar.get(Calendar.SECOND);
    }

    public synchronized boolean NET_DVR_FindClose_V30(int handle) { return close(handle); }

    // voice talk

    /** The device's side of the talk comes as a block of audio data every 200 ms. */
    public int NET_DVR_StartVoiceCom_MR_V30(int userId, int channel, VoiceDataCallBack callBack) {
        int handle;
        Stream stream = new Stream(callBack);
        synchronized (this) {
            if (!users.containsKey(userId)) return fail(ERR_NOT_LOGIN, -1);
            handle = nextId.getAndIncrement();
            streams.put(handle, stream);
        }
        if (callBack != null) send(handle, stream, false);
        return ok(handle);
    }

    public synchronized boolean NET_DVR_VoiceComSendData(int handle, byte[] data, int length) {
        return streams.get(handle) instanceof Stream ? ok() : fail(ERR_ORDER, false);
    }

    public synchronized boolean NET_DVR_StopVoiceCom(int handle) { return close(handle); }

    // firmware upgrade: the file is taken in steps of a quarter

    public synchronized int NET_DVR_Upgrade(int userId, String file) {
        if (!users.containsKey(userId)) return fail(ERR_NOT_LOGIN, -1);
        if (file == null || !new File(file).isFile()) return fail(ERR_PARAMETER, -1);
        String firmware;
        try {
            firmware = new String(java.nio.file.Files.readAllBytes(new File(file).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return fail(ERR_PARAMETER, -1);
        }
        int handle = nextId.getAndIncrement();
        upgradeProgress.put(handle, 0);
        upgrades.put(handle, new String[] {users.get(userId), firmware});
        return ok(handle);
    }

    /** 1 done, 2 upgrading, -1 no such upgrade. */
    public synchronized int NET_DVR_GetUpgradeState(int handle) {
        Integer progress = upgradeProgress.get(handle);
        if (progress == null) return fail(ERR_ORDER, -1);
        return progress >= 100 ? 1 : 2;
    }

    public synchronized int NET_DVR_GetUpgradeProgress(int handle) {
        Integer progress = upgradeProgress.get(handle);
        if (progress == null) return fail(ERR_ORDER, -1);
        progress = Math.min(100, progress + 25);
        upgradeProgress.put(handle, progress);
        String[] upgrade = progress == 100 ? upgrades.remove(handle) : null;
        if (upgrade != null) installed.put(upgrade[0], upgrade[1]);
        return progress;
    }

    public synchronized int NET_DVR_GetUpgradeStep(int handle, INT_PTR step) {
        return NET_DVR_GetUpgradeProgress(handle);
    }

    public synchronized boolean NET_DVR_CloseUpgradeHandle(int handle) {
        upgrades.remove(handle);
        return upgradeProgress.remove(handle) != null ? ok() : fail(ERR_ORDER, false);
    }

    // helpers

    private synchronized boolean isOpen(int handle, Stream stream) { return streams.get(handle) == stream; }

    private synchronized boolean close(int handle) {
        return streams.remove(handle) != null ? ok() : fail(ERR_ORDER, false);
    }

    private synchronized boolean loggedIn(int userId) {
        return users.containsKey(userId) ? ok() : fail(ERR_NOT_LOGIN, false);
    }

    private String key(int userId, int channel, Object struct) {
        return users.get(userId) + "/" + channel + "/" + struct.getClass().getName();
    }

    private boolean ok() {
        lastError = 0;
        return true;
    }

    private int ok(int value) {
        lastError = 0;
        return value;
    }

    private <T> T fail(int error, T value) {
        lastError = error;
        return value;
    }

    static Object clone(Object from) {
        try {
            Object to = from.getClass().getConstructor().newInstance();
            copy(from, to);
            return to;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the public fields of one structure into another of the same class, deeply. */
    static void copy(Object from, Object to) {
        if (from.getClass() != to.getClass()) return;
        try {
            for (Field field : from.getClass().getFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Object value = field.get(from);
                Class<?> type = field.getType();
                if (value == null || type.isPrimitive() || type == String.class) {
                    if (!Modifier.isFinal(field.getModifiers())) field.set(to, value);
                } else if (type.isArray()) {
                    Object target = field.get(to);
                    int length = Array.getLength(value);
                    if (target == null || Array.getLength(target) != length) {
                        target = Array.newInstance(type.getComponentType(), length);
                        field.set(to, target);
                    }
                    for (int i = 0; i < length; i++) {
                        Object item = Array.get(value, i);
                        if (item == null || type.getComponentType().isPrimitive()) Array.set(target, i, item);
                        else Array.set(target, i, clone(item));
                    }
                } else {
                    Object target = field.get(to);
                    if (target == null) field.set(to, clone(value));
                    else copy(value, target);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
