// Part of the cloud server stand-in: the share code of an account (the device QR code page) and the cloud recordings
// of cameras (the days of a month that hold one, a file's details by id), each found from its caller in the app.
// What exists comes from the run: a recording is what a camera stores in the cloud through record.
package cloudserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class RecordEndpoints {

    private static RecordEndpoints instance;

    private final Accounts accounts;
    /** The share codes given out (temporary user ids), to the account (user name) they name. */
    private final Map<String, String> tempIds = new ConcurrentHashMap<>();

    /** The cloud recordings of all cameras, in the order they were stored. */
    private final List<Map<String, Object>> recordings = new ArrayList<>();

    private RecordEndpoints(CloudServer server) {
        this.accounts = server.accounts;
    }

    public static void register(CloudServer server) {
        RecordEndpoints endpoints = new RecordEndpoints(server);
        instance = endpoints;
        server.route("/api/guest/qrcode/id", endpoints::tempId)
                .route("/api/cloud/hasDateTime/search", endpoints::recordDays)
                .route("/api/cloud/files/searchByIds", endpoints::filesByIds);
    }

    /** A camera stores a recording in the cloud (times "yyyy-MM-dd HH:mm:ss"); its file id. */
    public static String record(String deviceSerial, int channelNo, String startTime, String stopTime) {
        CloudServer.get();
        Map<String, Object> file = new LinkedHashMap<>();
        synchronized (instance.recordings) {
            file.put("file_id", "F" + (instance.recordings.size() + 1));
            file.put("dev_serial", deviceSerial);
            file.put("channel_no", channelNo);
            file.put("file_type", 1);
            file.put("start_time", startTime);
            file.put("stop_time", stopTime);
            // where the file is fetched from: this server
            file.put("downloadPath", "127.0.0.1:" + CloudServer.get().port());
            instance.recordings.add(file);
        }
        return (String) file.get("file_id");
    }

    /** The account's camera's recordings (all when channelNo is 0), or null when the account doesn't see the device. */
    private List<Map<String, Object>> recordingsOf(Accounts.Account account, String serial, int channelNo) {
        Devices.Device device = DeviceEndpoints.devices.bySerial.get(serial);
        if (device == null || !device.seenBy(account.userName)) {
            return null;
        }
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (recordings) {
            for (Map<String, Object> file : recordings) {
                if (serial.equals(file.get("dev_serial")) && (channelNo == 0 || channelNo == (int) file.get("channel_no"))) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    /** The days ("yyyy-MM-dd") of the month of searchDate on which the camera's recordings begin. */
    private Object recordDays(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        List<Map<String, Object>> files = recordingsOf(account, request.param("deviceSerial", ""),
                request.intParam("channelNo", 0));
        if (files == null) {
            return CloudServer.result(DeviceEndpoints.NOT_FOUND);
        }
        String month = request.param("searchDate", "").length() < 7 ? "" : request.param("searchDate").substring(0, 7);
        TreeSet<String> days = new TreeSet<>();
        for (Map<String, Object> file : files) {
            String start = (String) file.get("start_time");
            if (!month.isEmpty() && start.startsWith(month)) {
                days.add(start.substring(0, 10));
            }
        }
        return CloudServer.result(0, "dates", new ArrayList<>(days));
    }

    /** The details (with where to fetch it) of the device's recordings named by fileIds (joined by commas). */
    private Object filesByIds(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        List<Map<String, Object>> files = recordingsOf(account, request.param("deviceSerial", ""), 0);
        if (files == null) {
            return CloudServer.result(DeviceEndpoints.NOT_FOUND);
        }
        List<String> ids = java.util.Arrays.asList(request.param("fileIds", "").split(","));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> file : files) {
            if (ids.contains(file.get("file_id"))) {
                found.add(file);
            }
        }
        return CloudServer.result(0, "cloudFiles", found);
    }

    /** A new temporary id that stands for the session's account (what a scan of its share code names). */
    private Object tempId(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        String tempId = UUID.randomUUID().toString().replace("-", "");
        tempIds.put(tempId, account.userName);
        return CloudServer.result(0, "tempId", tempId);
    }

    /** The account that the temporary id stands for, or null. */
    public static String userOfTempId(String tempId) {
        return instance == null ? null : instance.tempIds.get(tempId);
    }
}
