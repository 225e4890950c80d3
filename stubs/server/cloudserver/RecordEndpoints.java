// Part of the cloud server stand-in: the share code of an account (the device QR code page), the cloud recordings
// of cameras (the days of a month that hold one, a day's files, a file's details by id, a file's stream data by
// camera and time) and the hybrid modules' bundles (the update check and the bundle's zip), each found from its
// caller in the app. What exists comes from the run: a recording is what a camera stores in the cloud through record
// (its stream data too, when given), a bundle what is published through publishBundle.
package cloudserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigInteger;
import java.security.MessageDigest;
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
    /** Each recording's stream data, by file id. */
    private final Map<String, byte[]> contents = new java.util.concurrent.ConcurrentHashMap<>();

    /** The published bundles by bid: version and zip. */
    private final Map<String, Object[]> bundles = new ConcurrentHashMap<>();
    private final CloudServer server;

    private RecordEndpoints(CloudServer server) {
        this.server = server;
        this.accounts = server.accounts;
    }

    public static void register(CloudServer server) {
        RecordEndpoints endpoints = new RecordEndpoints(server);
        instance = endpoints;
        server.route("/api/guest/qrcode/id", endpoints::tempId)
                .route("/api/cloud/hasDateTime/search", endpoints::recordDays)
                .route("/api/cloud/files/searchByIds", endpoints::filesByIds)
                .route("/api/cloud/files/get", endpoints::files)
                .route("/api/cloud/files/stream", endpoints::stream)
                .route("/nodeupdate/v3/rn/check", endpoints::bundleCheck);
    }

    /** A version of a hybrid module's bundle (a zip of its bundle.json and script) is published for the apps. */
    public static void publishBundle(String bid, String version, byte[] zip) {
        CloudServer server = CloudServer.get();
        instance.bundles.put(bid, new Object[] {version, zip});
        server.route("/nodeupdate/bundle/" + bid, request -> instance.bundles.get(bid)[1]);
    }

    /** For each asked bundle (bids: [{bid, version}]) that is published: its version, where to fetch it, its md5
     * and flag 1 when it is newer than the one the app has. */
    private Object bundleCheck(Request request) throws Exception {
        List<Map<String, String>> asked = new Gson().fromJson(request.param("bids", "[]"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, String> bid : asked) {
            Object[] bundle = bundles.get(bid.get("bid"));
            if (bundle == null) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("bid", bid.get("bid"));
            info.put("version", bundle[0]);
            info.put("url", "https://localhost:" + server.port() + "/nodeupdate/bundle/" + bid.get("bid"));
            info.put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((byte[]) bundle[1]))));
            info.put("flag", newer((String) bundle[0], bid.get("version")) ? 1 : 0);
            data.add(info);
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("code", 200);
        meta.put("message", "ok");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("meta", meta);
        answer.put("data", data);
        answer.put("maxage", 600);
        return answer;
    }

    /** Whether version a ("1.2.3") is after b, part by part. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    /** The stream data of the camera's first recording that overlaps startTime..stopTime ("yyyyMMddHHmmss"); none
     * when it holds none there. */
    private byte[] stream(Request request) {
        String serial = request.param("deviceSerial", "");
        String channel = request.param("channelNo", "");
        String start = request.param("startTime", "");
        String stop = request.param("stopTime", "");
        synchronized (recordings) {
            for (Map<String, Object> file : recordings) {
                if (serial.equals(file.get("dev_serial")) && channel.equals(String.valueOf(file.get("channel_no")))
                        && ((String) file.get("start_time")).compareTo(stop) < 0
                        && ((String) file.get("stop_time")).compareTo(start) > 0) {
                    return contents.get((String) file.get("file_id"));
                }
            }
        }
        return new byte[0];
    }

    /** A camera stores a recording in the cloud (times "yyyyMMddHHmmss", as the app's cloud files hold them); its file id. */
    public static String record(String deviceSerial, int channelNo, String startTime, String stopTime) {
        return record(deviceSerial, channelNo, startTime, stopTime, new byte[0]);
    }

    /** The same with the recording's stream data, which the stream player fetches to play it. */
    public static String record(String deviceSerial, int channelNo, String startTime, String stopTime, byte[] data) {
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
            instance.contents.put((String) file.get("file_id"), data);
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
        String month = request.param("searchDate", "").replaceAll("\\D", "");
        TreeSet<String> days = new TreeSet<>();
        for (Map<String, Object> file : files) {
            String start = (String) file.get("start_time");
            if (month.length() >= 6 && start.startsWith(month.substring(0, 6))) {
                days.add(start.substring(0, 4) + "-" + start.substring(4, 6) + "-" + start.substring(6, 8));
            }
        }
        return CloudServer.result(0, "dates", new ArrayList<>(days));
    }

    /** A page (pageStart, pageSize) of the camera's files that overlap startTime..endTime ("yyyy-MM-dd HH:mm:ss"),
     * without where to fetch them (the app asks that by id). */
    private Object files(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        List<Map<String, Object>> files = recordingsOf(account, request.param("deviceSerial", ""),
                request.intParam("channelNo", 0));
        if (files == null) {
            return CloudServer.result(DeviceEndpoints.NOT_FOUND);
        }
        String start = request.param("startTime", "").replaceAll("\\D", "");
        String end = request.param("endTime", "").replaceAll("\\D", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> file : files) {
            if (((String) file.get("stop_time")).compareTo(start) > 0 && ((String) file.get("start_time")).compareTo(end) <= 0) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("fileId", file.get("file_id"));
                item.put("serial", file.get("dev_serial"));
                item.put("channelNo", file.get("channel_no"));
                item.put("fileType", file.get("file_type"));
                item.put("startTime", file.get("start_time"));
                item.put("stopTime", file.get("stop_time"));
                found.add(item);
            }
        }
        int from = Math.min(found.size(), request.intParam("pageStart", 0) * request.intParam("pageSize", 100));
        return CloudServer.result(0, "cloudFiles",
                found.subList(from, Math.min(found.size(), from + request.intParam("pageSize", 100))));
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
