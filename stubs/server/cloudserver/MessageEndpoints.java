// Part of the cloud server stand-in: the message endpoints (the account's alarm messages with their read state and the
// unread counts, the calls of intercom and doorbell devices, the wish list), each found from its caller in the app.
// What exists comes from the run: an alarm is what a device raises through raiseAlarm, a call what a device makes
// through call, a wish what the app saves.
package cloudserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MessageEndpoints {

    /** One alarm message of an account. */
    public static final class Alarm {
        public String alarmId;
        public String deviceSerial;
        public int channelNo;
        public int alarmType;
        /** "yyyy-MM-dd HH:mm:ss", as the app's filter sends its bounds. */
        public String alarmStartTime;
        public String picUrl;
        public int isCheck;
    }

    /** One call of an intercom or doorbell device to an account. */
    public static final class Calling {
        public String callingId;
        public String deviceSerial;
        public int channelNo;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String callingTime;
        /** 0 unread, 1 read (a deleted call is dropped). */
        public int msgStatus;
    }

    private static MessageEndpoints instance;

    private final Accounts accounts;
    private final AtomicInteger ids = new AtomicInteger();
    /** The alarms of each account (by user name), in the order they were raised. */
    private final Map<String, List<Alarm>> alarms = new ConcurrentHashMap<>();
    /** The calls to each account (by user name). */
    private final Map<String, List<Calling>> callings = new ConcurrentHashMap<>();
    /** The wishes of all users (the wish list is shared), newest last. */
    private final List<Map<String, Object>> wishes = new ArrayList<>();

    private MessageEndpoints(CloudServer server) {
        this.accounts = server.accounts;
    }

    public static void register(CloudServer server) {
        MessageEndpoints endpoints = new MessageEndpoints(server);
        instance = endpoints;
        server.route("/v3/alarms/advanced", endpoints::searchAlarms)
                .route("/api/message/unreadCount", endpoints::unreadCount)
                .route("/api/message/alarm/read", request -> endpoints.change(request, false, request.param("alarmId", "")))
                .route("/api/message/alarm/readPush", request -> endpoints.change(request, false, endpoints.idOf(request)))
                .route("/api/message/alarm/readAll", request -> endpoints.change(request, false, null))
                .route("/api/message/alarm/delete", request -> endpoints.change(request, true, endpoints.idOf(request)))
                .route("/api/message/alarms/delete", request -> endpoints.change(request, true, request.param("alarmIds", "")))
                .route("/api/message/alarms/empty", request -> endpoints.change(request, true, null))
                .route("/v3/calling/listByUser", endpoints::callingList)
                .route("/v3/calling/updateMsgStatusByIds", request -> endpoints.callingStatus(request,
                        request.param("callingIds", "")))
                .route("/v3/calling/updateAllMsgStatus", request -> endpoints.callingStatus(request, null))
                .route("/api/wishlist", endpoints::saveWish)
                .route("/api/wishlists", endpoints::wishList);
        endpoints.registerPush(server);
    }

    /** A device of the account raises an alarm: it is kept unread; its id. */
    public static String raiseAlarm(String userName, String deviceSerial, int channelNo, int alarmType, String time,
            String picUrl) {
        CloudServer.get();
        Alarm alarm = new Alarm();
        alarm.alarmId = String.valueOf(instance.ids.incrementAndGet());
        alarm.deviceSerial = deviceSerial;
        alarm.channelNo = channelNo;
        alarm.alarmType = alarmType;
        alarm.alarmStartTime = time;
        alarm.picUrl = picUrl;
        instance.alarmsOf(userName).add(alarm);
        instance.push(userName, alarm);
        return alarm.alarmId;
    }

    /** An intercom or doorbell device of the account calls: the call is kept unread; its id. */
    public static String call(String userName, String deviceSerial, int channelNo, String time) {
        CloudServer.get();
        Calling calling = new Calling();
        calling.callingId = "C" + instance.ids.incrementAndGet();
        calling.deviceSerial = deviceSerial;
        calling.channelNo = channelNo;
        calling.callingTime = time;
        instance.callings.computeIfAbsent(userName, name -> new ArrayList<>()).add(calling);
        return calling.callingId;
    }

    /** The calls that the account holds now. */
    public static List<Calling> callings(String userName) {
        return new ArrayList<>(instance.callings.computeIfAbsent(userName, name -> new ArrayList<>()));
    }

    /** The alarms that the account holds now. */
    public static List<Alarm> alarms(String userName) {
        return new ArrayList<>(instance.alarmsOf(userName));
    }

    private List<Alarm> alarmsOf(String userName) {
        return alarms.computeIfAbsent(userName, name -> new ArrayList<>());
    }

    /** The account's alarms of the device, type and time span asked (each optional), newest first, a page of them. */
    private Object searchAlarms(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return AccountEndpoints.v3(AccountEndpoints.NO_SESSION);
        }
        String serial = request.param("deviceSerial", "");
        int type = request.intParam("alarmType", -1);
        String start = request.param("alarmStart", "");
        String end = request.param("alarmEnd", "");
        List<Alarm> found = new ArrayList<>();
        synchronized (this) {
            for (Alarm alarm : alarmsOf(account.userName)) {
                if ((serial.isEmpty() || serial.equals(alarm.deviceSerial)) && (type == -1 || type == alarm.alarmType)
                        && (start.isEmpty() || alarm.alarmStartTime.compareTo(start) >= 0)
                        && (end.isEmpty() || alarm.alarmStartTime.compareTo(end) <= 0)) {
                    found.add(alarm);
                }
            }
        }
        found.sort((a, b) -> b.alarmStartTime.compareTo(a.alarmStartTime));
        int offset = Math.max(0, request.intParam("offset", 0));
        int limit = Math.max(1, request.intParam("limit", 15));
        List<Map<String, Object>> page = new ArrayList<>();
        for (Alarm alarm : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("alarmId", alarm.alarmId);
            info.put("deviceSerial", alarm.deviceSerial);
            info.put("channelNo", alarm.channelNo);
            info.put("alarmType", alarm.alarmType);
            info.put("alarmStartTime", alarm.alarmStartTime);
            info.put("alarmStartTimeStr", alarm.alarmStartTime);
            info.put("picUrl", alarm.picUrl);
            info.put("isCheck", alarm.isCheck);
            page.add(info);
        }
        Map<String, Object> paging = new LinkedHashMap<>();
        paging.put("hasNext", offset + limit < found.size());
        return AccountEndpoints.v3(200, "alarms", page, "page", paging);
    }

    private Object unreadCount(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        int unread = 0;
        for (Alarm alarm : alarmsOf(account.userName)) {
            unread += alarm.isCheck == 0 ? 1 : 0;
        }
        return CloudServer.result(0, "alarmCount", unread, "leaveCount", 0);
    }

    /** The id of the alarm named by device, channel, type and start time (as a push names it), or "". */
    private String idOf(Request request) {
        Accounts.Account account = accounts.of(request);
        for (Alarm alarm : account == null ? new ArrayList<Alarm>() : alarmsOf(account.userName)) {
            if (alarm.deviceSerial.equals(request.param("deviceSerial"))
                    && alarm.channelNo == request.intParam("channelNo", -1)
                    && alarm.alarmType == request.intParam("alarmType", -1)
                    && alarm.alarmStartTime.equals(request.param("alarmStartTime"))) {
                return alarm.alarmId;
            }
        }
        return "";
    }

    /** Marks read or deletes the alarms of the ids (comma-separated), or all of them where ids is null. */
    private synchronized Object change(Request request, boolean delete, String ids) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        if (ids != null && ids.isEmpty()) {
            return CloudServer.result(AccountEndpoints.PARAMETER_ERROR);
        }
        List<String> named = ids == null ? null : Arrays.asList(ids.split(","));
        List<Alarm> held = alarmsOf(account.userName);
        for (Alarm alarm : new ArrayList<>(held)) {
            if (named == null || named.contains(alarm.alarmId)) {
                if (delete) {
                    held.remove(alarm);
                } else {
                    alarm.isCheck = 1;
                }
            }
        }
        return CloudServer.result(0);
    }

    /** A page of the account's calls older than leastTime (all where it is empty), newest first. */
    private synchronized Object callingList(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return AccountEndpoints.v3(AccountEndpoints.NO_SESSION);
        }
        String leastTime = request.param("leastTime", "");
        List<Calling> found = new ArrayList<>();
        for (Calling calling : callings(account.userName)) {
            if (leastTime.isEmpty() || calling.callingTime.compareTo(leastTime) < 0) {
                found.add(calling);
            }
        }
        found.sort((a, b) -> b.callingTime.compareTo(a.callingTime));
        return AccountEndpoints.v3(200, "data",
                found.subList(0, Math.min(Math.max(1, request.intParam("pageSize", 15)), found.size())));
    }

    /** Sets msgStatus on the calls of the ids (comma-separated), or on all where ids is null: 1 read, 2 deleted. */
    private synchronized Object callingStatus(Request request, String ids) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return AccountEndpoints.v3(AccountEndpoints.NO_SESSION);
        }
        int status = request.intParam("msgStatus", -1);
        if ((ids != null && ids.isEmpty()) || (status != 1 && status != 2)) {
            return AccountEndpoints.v3(AccountEndpoints.PARAMETER_ERROR);
        }
        List<String> named = ids == null ? null : Arrays.asList(ids.split(","));
        List<Calling> held = callings.computeIfAbsent(account.userName, name -> new ArrayList<>());
        for (Calling calling : new ArrayList<>(held)) {
            if (named == null || named.contains(calling.callingId)) {
                if (status == 2) {
                    held.remove(calling);
                } else {
                    calling.msgStatus = 1;
                }
            }
        }
        return AccountEndpoints.v3(200);
    }

    private synchronized Object saveWish(Request request) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        String content = request.param("content", "");
        if (content.isEmpty()) {
            return CloudServer.result(AccountEndpoints.PARAMETER_ERROR);
        }
        Map<String, Object> wish = new LinkedHashMap<>();
        wish.put("userName", account.userName);
        wish.put("createTime", (int) (System.currentTimeMillis() / 1000));
        wish.put("content", content);
        wishes.add(wish);
        return CloudServer.result(0);
    }

    /** A page of the wishes, newest first. */
    private synchronized Object wishList(Request request) {
        if (accounts.of(request) == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        List<Map<String, Object>> newest = new ArrayList<>(wishes);
        java.util.Collections.reverse(newest);
        int offset = Math.min(Math.max(0, request.intParam("offset", 0)), newest.size());
        int limit = Math.max(1, request.intParam("limit", 10));
        return CloudServer.result(0, "wishlistInfos", newest.subList(offset, Math.min(offset + limit, newest.size())));
    }

    // Push: the tokens that the app registers for an account, the pushes that an alarm sends to them (what the
    // messaging service then gets), and the alarm pictures that the devices store in the cloud (/p/).

    /** Push token -> user name. */
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** The pushes sent, in order: the message data for the token ("token", "id", "ext", "message", "t"). */
    private final List<Map<String, String>> pushes = java.util.Collections.synchronizedList(new ArrayList<>());
    /** The stored pictures by name ("n_serial", the picture of the device's alarm). */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    private void registerPush(CloudServer server) {
        server.route("/api/push/regist", request -> pushToken(request, true))
                .route("/api/push/logout", request -> pushToken(request, false))
                .route("/p/", this::picture);
    }

    /** A device stores its alarm picture in the cloud: the address (without scheme) that its alarm push names. */
    public static String storePicture(String deviceSerial, byte[] image) {
        CloudServer server = CloudServer.get();
        String name = String.valueOf(instance.ids.incrementAndGet());
        instance.pictures.put(name + "_" + deviceSerial, image.clone());
        return "localhost:" + server.port() + "/p/" + name;
    }

    /** The pushes sent to the token so far. */
    public static List<Map<String, String>> pushes(String token) {
        List<Map<String, String>> sent = new ArrayList<>();
        synchronized (instance.pushes) {
            for (Map<String, String> push : instance.pushes) {
                if (push.get("token").equals(token)) {
                    sent.add(push);
                }
            }
        }
        return sent;
    }

    /** The token registered for the account, or null. */
    public static String pushToken(String userName) {
        for (Map.Entry<String, String> entry : instance.pushTokens.entrySet()) {
            if (entry.getValue().equals(userName)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Registers (or takes back) the token of the session's account; the push interface answers 1 for success. */
    private Object pushToken(Request request, boolean register) {
        Accounts.Account account = accounts.of(request);
        if (account == null) {
            return CloudServer.result(AccountEndpoints.NO_SESSION);
        }
        String token = request.param("token", "");
        if (token.isEmpty()) {
            return CloudServer.result(AccountEndpoints.PARAMETER_ERROR);
        }
        if (register) {
            pushTokens.put(token, account.userName);
        } else {
            pushTokens.remove(token);
        }
        return CloudServer.result(1);
    }

    /** An alarm message pushed to each token of its account: "1,time,serial,channel,type,picture". */
    private void push(String userName, Alarm alarm) {
        push(userName, alarm.alarmId, "1," + alarm.alarmStartTime + "," + alarm.deviceSerial + "," + alarm.channelNo
                + "," + alarm.alarmType + "," + alarm.picUrl, alarm.deviceSerial);
    }

    /** A message pushed to each token of the account: its id, its fields ("ext") and its text. */
    static void push(String userName, String id, String ext, String message) {
        for (Map.Entry<String, String> entry : instance.pushTokens.entrySet()) {
            if (entry.getValue().equals(userName)) {
                Map<String, String> push = new LinkedHashMap<>();
                push.put("token", entry.getKey());
                push.put("id", id);
                push.put("ext", ext);
                push.put("message", message);
                push.put("t", String.valueOf(System.currentTimeMillis()));
                instance.pushes.add(push);
            }
        }
    }

    /** A stored picture: the app asks for "/p/name_serial_language". */
    private Object picture(Request request) {
        String name = request.path.substring("/p/".length());
        byte[] image = pictures.get(name.substring(0, Math.max(0, name.lastIndexOf('_'))));
        if (image == null) {
            throw new IllegalArgumentException("no picture " + name);
        }
        return image;
    }
}
