// Stand-in for CASClient of the cloud access client SDK (not served).
// A reachable access server kept in memory. Sessions carry cloud replay, download and upload (none plays a recording,
// so a replay or download ends as failed); a device's defence, alarm sound, detectors and display command read back
// what was set; a device's disks are those of its disk status on the cloud platform, and a format runs on them.
// A device's channels record on its own storage from when it was first reached (its first operation code handed out); a
// record search, with the code last handed out for the device and of a device its cloud platform knows, finds the days
// and the part of that recording asked for.
package com.hik.CASClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

public class CASClient {
    private static final CASClient INSTANCE = new CASClient();
    private static final int ERR_PARAMETER = 2;
    private static final int ERR_SESSION = 3;
    private static final int ERR_NO_SERVER = 4;
    private static final int ERR_NO_DISK = 86;
    private static final int ERR_FORMATTING = 87;
    private static final int ERR_OPERATION_CODE = 42;
    private static final int ERR_DEVICE_OFFLINE = 121;

    private int nextSession = 1;
    private final Map<Integer, CASClientCallback> sessions = new HashMap<>();
    private final Map<String, Object> settings = new HashMap<>();
    private final Map<String, Set<String>> detectors = new HashMap<>();
    private final Map<String, List<ST_STORAGE_STATUS>> storage = new HashMap<>();
    private final Map<String, String> operationCodes = new HashMap<>();
    /** Per device serial: when it was first reached, the start of its channels' recording. */
    private final Map<String, Long> recordingSince = new HashMap<>();
    private int lastError;

    public static CASClient getInstance() {
        return INSTANCE;
    }

    public synchronized boolean finiLib() {
        sessions.clear();
        return true;
    }

    public synchronized int getLastError() {
        return lastError;
    }

    public synchronized int createSession(CASClientCallback callback) {
        if (callback == null) return fail(ERR_PARAMETER, -1);
        int session = nextSession++;
        sessions.put(session, callback);
        return session;
    }

    public synchronized boolean destroySession(int session) {
        return sessions.remove(session) != null || fail(ERR_SESSION, false);
    }

    /** Gives each device of the list a fresh operation code for this client (reaching it); it hands out no key. */
    public synchronized boolean getDevOperationCodeEx(ST_SERVER_INFO server, String sessionId, String hardwareCode,
                                                      String[] serials, int count, List<ST_DEV_INFO> out) {
        if (!reachable(server) || serials == null || out == null) return fail(ERR_PARAMETER, false);
        for (int i = 0; i < Math.min(count, serials.length); i++) {
            ST_DEV_INFO info = new ST_DEV_INFO();
            info.szDevSerial = serials[i];
            info.szOperationCode = UUID.randomUUID().toString().replace("-", "");
            info.szKey = "";
            info.enEncryptType = 0;
            operationCodes.put(info.szDevSerial, info.szOperationCode);
            if (!recordingSince.containsKey(info.szDevSerial)) recordingSince.put(info.szDevSerial, System.currentTimeMillis());
            out.add(info);
        }
        return true;
    }

    public synchronized boolean queryBasicInfo(ST_SERVER_INFO server, ST_DEV_INFO device, ST_DEV_BASIC_INFO info, int timeout) {
        if (!reachable(server) || device == null || info == null) return fail(ERR_PARAMETER, false);
        info.szDevSerial = device.szDevSerial;
        return true;
    }

    public synchronized boolean devDefence(String language, ST_SERVER_INFO server, ST_DEV_INFO device,
                                           ST_DEV_DEFENCE_INFO[] defence, int count, boolean useIp) {
        if (!reachable(server) || device == null || defence == null) return fail(ERR_PARAMETER, false);
        for (int i = 0; i < Math.min(count, defence.length); i++) {
            settings.put(device.szDevSerial + "/defence/" + defence[i].iChannel, defence[i].iDefenceStatus);
        }
        return true;
    }

    public synchronized boolean setAlarmSound(String sessionId, ST_SERVER_INFO server, ST_DEV_INFO device,
                                              ST_DEV_ALARM_SOUND_INFO sound, boolean useIp) {
        if (!reachable(server) || device == null || sound == null) return fail(ERR_PARAMETER, false);
        settings.put(device.szDevSerial + "/sound", sound.iEnable == 0 ? -1 : sound.iSoundType);
        return true;
    }

    public synchronized boolean displayCtrl(String language, ST_SERVER_INFO server, ST_DEV_INFO device,
                                            ST_DISPLAY_INFO display, boolean useIp) {
        if (!reachable(server) || device == null || display == null) return fail(ERR_PARAMETER, false);
        settings.put(device.szDevSerial + "/display/" + display.iChannel, display.szCommand);
        return true;
    }

    /** The last display command (mirror, flip) that a device's channel took, or null. */
    public synchronized String displayOf(String serial, int channel) {
        return (String) settings.get(serial + "/display/" + channel);
    }

    public synchronized boolean addDetector(String language, ST_SERVER_INFO server, ST_DEV_INFO device, String serial,
                                            int channel, String type, String subType, String code, boolean useIp) {
        if (!reachable(server) || device == null || serial == null) return fail(ERR_PARAMETER, false);
        detectors(device).add(serial);
        return true;
    }

    public synchronized boolean delDetector(String sessionId, ST_SERVER_INFO server, ST_DEV_INFO device, String serial,
                                            int channel, String res, String type, String res2, boolean useIp) {
        if (!reachable(server) || device == null) return fail(ERR_PARAMETER, false);
        return detectors(device).remove(serial) || fail(ERR_PARAMETER, false);
    }

    /**
     * The device's disks, last first (the app turns the list round), each a state of the device's disk status on the
     * cloud platform (the setting videogo.server), fetched once. A format in progress moves on by half at each query;
     * when it ends the disk is normal and the platform is told the device's new disk status.
     */
    public boolean getDevStorageStatus(String language, ST_SERVER_INFO server, ST_DEV_INFO device,
                                       List<ST_STORAGE_STATUS> out, boolean useIp) {
        if (!reachable(server) || device == null || out == null) return fail(ERR_PARAMETER, false);
        List<ST_STORAGE_STATUS> list = disks(device.szDevSerial);
        if (list == null) return fail(ERR_DEVICE_OFFLINE, false);
        StringBuilder states = new StringBuilder();
        boolean formatted = false;
        synchronized (this) {
            for (ST_STORAGE_STATUS disk : list) {
                if ("3".equals(disk.szStatus) && (disk.nFormatingRate += 50) >= 100) {
                    disk.szStatus = "0";
                    disk.nFormatingRate = 0;
                    formatted = true;
                }
                ST_STORAGE_STATUS copy = new ST_STORAGE_STATUS();
                copy.szStorageIndex = disk.szStorageIndex;
                copy.szStorageType = disk.szStorageType;
                copy.szStatus = disk.szStatus;
                copy.nFormatingRate = disk.nFormatingRate;
                out.add(0, copy);
                states.append(disk.szStatus);
            }
        }
        if (formatted) platform("serial=" + device.szDevSerial + "&diskStatus=" + states);
        return !out.isEmpty() || fail(ERR_NO_DISK, false);
    }

    public boolean formatDisk(ST_SERVER_INFO server, String sessionId, ST_DEV_INFO device, int index, boolean useIp) {
        if (!reachable(server) || device == null) return fail(ERR_PARAMETER, false);
        List<ST_STORAGE_STATUS> list = disks(device.szDevSerial);
        if (list == null) return fail(ERR_DEVICE_OFFLINE, false);
        synchronized (this) {
            if (index < 1 || index > list.size()) return fail(ERR_NO_DISK, false);
            ST_STORAGE_STATUS disk = list.get(index - 1);
            if ("3".equals(disk.szStatus) || "9".equals(disk.szStatus)) return fail("3".equals(disk.szStatus) ? ERR_FORMATTING : ERR_NO_DISK, false);
            disk.szStatus = "3";
            disk.nFormatingRate = 0;
            return true;
        }
    }

    /** The disks of the device, from its disk status on the cloud platform the first time; null when it has no such device. */
    private List<ST_STORAGE_STATUS> disks(String serial) {
        synchronized (this) {
            if (storage.containsKey(serial)) return storage.get(serial);
        }
        String states = platform("serial=" + serial);
        if (states == null) return null;
        List<ST_STORAGE_STATUS> list = new ArrayList<>();
        for (int i = 0; i < states.length(); i++) {
            ST_STORAGE_STATUS disk = new ST_STORAGE_STATUS();
            disk.szStorageIndex = String.valueOf(i + 1);
            disk.szStorageType = "0";
            disk.szStatus = states.substring(i, i + 1);
            list.add(disk);
        }
        synchronized (this) {
            if (!storage.containsKey(serial)) storage.put(serial, list);
            return storage.get(serial);
        }
    }

    /** Asks the cloud platform for a device's disk status (or sets it); null when it has no such device. */
    private static String platform(String query) {
        if (System.getProperty("videogo.server") == null) return null;
        try {
            URL url = new URL("http://" + System.getProperty("videogo.server") + "/api/device/storage/status?" + query);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return body.hasNext() ? body.next().trim() : "";
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** No FTP server is set for any device. */
    public synchronized boolean getDevFtpInfo(ST_SERVER_INFO server, ST_DEV_INFO device, ST_DEV_FTP_INFO info) {
        return fail(ERR_NO_SERVER, false);
    }

    /** The month's days (comma separated) on which the device's channel recorded. */
    public String serchRecordByMounth(ST_SERVER_INFO server, String terminal, ST_DEV_INFO device,
                                      ST_SEARCH_RECORD_INFO search, boolean kms) {
        if (!reachable(server) || device == null || search == null) return fail(ERR_PARAMETER, null);
        Long since = recordingSince(device);
        if (since == null) return null;
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(search.iYear, search.iMonth - 1, 1);
        StringBuilder days = new StringBuilder();
        while (day.get(Calendar.MONTH) == search.iMonth - 1 && day.getTimeInMillis() < System.currentTimeMillis()) {
            int number = day.get(Calendar.DAY_OF_MONTH);
            day.add(Calendar.DAY_OF_MONTH, 1);
            if (day.getTimeInMillis() > since) days.append(days.length() == 0 ? "" : ",").append(number);
        }
        return days.toString();
    }

    /** The part of the channel's recording between the search's start and stop times (yyyy-MM-dd HH:mm:ss), as one record. */
    public boolean searchRecord(ST_SERVER_INFO server, String terminal, ST_DEV_INFO device, ST_SEARCH_RECORD_INFO search,
                                boolean kms, List<ST_SEARCH_RECORD_INFO> out) {
        if (!reachable(server) || device == null || search == null || out == null) return fail(ERR_PARAMETER, false);
        Long since = recordingSince(device);
        if (since == null) return false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            long from = Math.max(format.parse(search.szStartTime).getTime(), since);
            long to = Math.min(format.parse(search.szStopTime).getTime(), System.currentTimeMillis());
            if (from <= to) {
                ST_SEARCH_RECORD_INFO record = new ST_SEARCH_RECORD_INFO();
                record.szDevSerial = device.szDevSerial;
                record.iChannelNo = search.iChannelNo;
                record.szStartTime = format.format(new Date(from));
                record.szStopTime = format.format(new Date(to));
                out.add(record);
            }
            return true;
        } catch (ParseException e) {
            return fail(ERR_PARAMETER, false);
        }
    }

    /** When the device was first reached; null (with the last error) for a wrong operation code or a device not known. */
    private Long recordingSince(ST_DEV_INFO device) {
        synchronized (this) {
            if (device.szOperationCode == null || !device.szOperationCode.equals(operationCodes.get(device.szDevSerial))) {
                return fail(ERR_OPERATION_CODE, null);
            }
        }
        if (platform("serial=" + device.szDevSerial) == null) return fail(ERR_DEVICE_OFFLINE, null);
        synchronized (this) {
            return recordingSince.get(device.szDevSerial);
        }
    }

    /** The server holds no recording, so the transfer ends as failed (data type 100) right after it starts. */
    public synchronized boolean cloudReplayStart(int session, ST_SERVER_INFO server, ST_CLOUDREPLAY_INFO info) {
        if (!(open(session) && reachable(server) && info != null)) return fail(ERR_PARAMETER, false);
        endTransfer(session, sessions.get(session));
        return true;
    }

    public synchronized boolean cloudDownloadStart(int session, ST_SERVER_INFO server, ST_CLOUDREPLAY_INFO info) {
        return cloudReplayStart(session, server, info);
    }

    private static void endTransfer(final int session, final CASClientCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onDataCallBack(session, 0, 100, new byte[0], 0);
            }
        }, "cas-transfer-" + session).start();
    }

    public synchronized boolean cloudUploadStart(int session, ST_SERVER_INFO server, ST_CLOUDFILE_INFO info) {
        return open(session) && reachable(server) && info != null || fail(ERR_PARAMETER, false);
    }

    public synchronized boolean cloudInputData(int session, byte[] data, int length) {
        return open(session) && data != null || fail(ERR_PARAMETER, false);
    }

    public synchronized boolean cloudDownloadStop(int session) { return open(session); }

    public synchronized boolean cloudUploadStop(int session) { return open(session); }

    public synchronized boolean playbackPause(int session) { return open(session); }

    public synchronized boolean playbackResume(int session) { return open(session); }

    public synchronized boolean playbackStop(int session) { return open(session); }

    private Set<String> detectors(ST_DEV_INFO device) {
        Set<String> set = detectors.get(device.szDevSerial);
        if (set == null) detectors.put(device.szDevSerial, set = new HashSet<>());
        return set;
    }

    private boolean open(int session) {
        return sessions.containsKey(session) || fail(ERR_SESSION, false);
    }

    private boolean reachable(ST_SERVER_INFO server) {
        return server != null && server.szServerIP != null && !server.szServerIP.isEmpty() || fail(ERR_NO_SERVER, false);
    }

    private <T> T fail(int error, T value) {
        lastError = error;
        return value;
    }
}
