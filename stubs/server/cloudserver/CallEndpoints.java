// Part of the cloud server stand-in: the video intercom calls of doorbell and intercom devices, as the ring page reads
// and sets them (IntercomRepository and VideoIntercomApi): a call's status and caller, answer, refuse and hang up, the
// remote unlock of a door; the call's push. What exists comes from the run: a call is what a device of an account
// makes through ring.
package cloudserver;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CallEndpoints {

    /** The call status that the app reads (RingLivePlayFragment: 1 not called, 2 called, 3 talking). */
    public static final int IDLE = 1, RINGING = 2, TALKING = 3;
    /** The operations that the ring page sends (IntercomRepository: 2 answer, 3 refuse, 5 hang up). */
    static final int ANSWER = 2, REFUSE = 3, HANG_UP = 5;
    /** The device's answers (rc) that the page names: 1 done, 1952 refused already, 1954 accepted already. */
    static final int DONE = 1, REFUSED_ALREADY = 1952, ACCEPTED_ALREADY = 1954;

    /** The call of one device: who calls (the caller's device type and its locks) and where it stands. */
    public static final class Call {
        public volatile int status = IDLE;
        public int devType;
        /** The device's channel that calls. */
        int channelNo;
        public int lockNum;
        public int buildingNo, unitNo, floorNo, zoneNo, devNo;
        /** The call of the account's call log, and what the app set on it through updateCallingStatus. */
        public String callingId;
        public volatile int callingStatus;
        /** Who answered (the operation's handler), and the last operation refused or answered. */
        public volatile String handler;
        public volatile int lastOperation;
        /** The locks opened, in order (lock ids of the unlock requests). */
        public final List<Integer> unlocked = new ArrayList<>();
    }

    private static final Map<String, Call> CALLS = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    private CallEndpoints() {
    }

    public static void register(CloudServer server) {
        server.route("/v3/devconfig/v1/call/", request -> answer(server, request))
                .route("/v3/calling/updateCallingStatus", request -> callingStatus(server, request));
    }

    /**
     * A device rings its owner: a caller of the device type, with its locks, stands at the door. The call is put in the
     * owner's call log too and pushed to the owner's push tokens; the device's call.
     */
    public static Call ring(String serial, int channelNo, int devType, int lockNum) {
        CloudServer.get();
        Devices.Device device = DeviceEndpoints.devices.bySerial.get(serial);
        Call call = new Call();
        call.devType = devType;
        call.lockNum = lockNum;
        call.status = RINGING;
        call.channelNo = channelNo;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        call.callingId = MessageEndpoints.call(device.owner, serial, channelNo, time);
        CALLS.put(serial, call);
        // the call's push as AnalyzePushMessageManager's type 14 reads it: "14,time,serial,channel,event code,message id,
        // operation type,event info"; operation 1 is a call, its message id the call's id (what the ring page answers
        // by). The app keeps the event code (a number) and info and reads neither.
        MessageEndpoints.push(device.owner, call.callingId, "14," + time + "," + serial + "," + channelNo + ",0,"
                + call.callingId + ",1,0", device.name != null ? device.name : serial);
        return call;
    }

    /** The call of the device (the last one it made), or null. */
    public static Call of(String serial) {
        return CALLS.get(serial);
    }

    /**
     * Another phone of the account answers (2), refuses (3) or hangs up (5) the device's call: the device's rc. A call
     * answered there ends on the account's other phones: its push with operation type 2 (the parser's hang-up, sub type
     * 100), the call's id its message id.
     */
    public static int operate(String serial, int cmdId, String handler) {
        Call call = CALLS.get(serial);
        int rc;
        synchronized (call) {
            rc = operate(call, cmdId, handler);
        }
        if (cmdId == ANSWER && rc == DONE) {
            Devices.Device device = DeviceEndpoints.devices.bySerial.get(serial);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
            MessageEndpoints.push(device.owner, call.callingId, "14," + time + "," + serial + "," + call.channelNo
                    + ",0," + call.callingId + ",2,0", device.name != null ? device.name : serial);
        }
        return rc;
    }

    /** /v3/devconfig/v1/call/{serial}/status, /infos, /operation and /{channel}/remote/unlock. */
    private static Object answer(CloudServer server, Request request) {
        Accounts.Account account = server.accounts.of(request);
        if (account == null) {
            return AccountEndpoints.v3(AccountEndpoints.NO_SESSION);
        }
        String[] parts = request.path.substring("/v3/devconfig/v1/call/".length()).split("/");
        Devices.Device device = DeviceEndpoints.devices.bySerial.get(parts[0]);
        if (device == null || !device.seenBy(account.userName)) {
            return AccountEndpoints.v3(DeviceEndpoints.NOT_FOUND);
        }
        if (!device.online) {
            return AccountEndpoints.v3(DeviceEndpoints.OFFLINE);
        }
        Call call = CALLS.computeIfAbsent(device.serial, serial -> new Call());
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (call) {
            String what = parts[parts.length - 1];
            if (what.equals("status")) {
                data.put("callStatus", call.status);
                data.put("verFlag", 1);
                data.put("callerInfo", caller(call));
            } else if (what.equals("infos")) {
                data.putAll(caller(call));
            } else if (what.equals("operation")) {
                data.put("rc", operate(call, request.intParam("cmdId", -1), request.param("handler", "")));
            } else if (what.equals("unlock") && parts.length == 4) {
                int lockId = request.intParam("lockId", -1);
                if (lockId < 0 || lockId >= Math.max(1, call.lockNum)) {
                    return AccountEndpoints.v3(AccountEndpoints.PARAMETER_ERROR);
                }
                call.unlocked.add(lockId);
                data.put("rc", DONE);
            } else {
                return AccountEndpoints.v3(AccountEndpoints.PARAMETER_ERROR);
            }
        }
        return AccountEndpoints.v3(200, "data", GSON.toJson(data));
    }

    private static Map<String, Object> caller(Call call) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("callId", call.callingId);
        info.put("devType", call.devType);
        info.put("lockNum", call.lockNum);
        info.put("buildingNo", call.buildingNo);
        info.put("unitNo", call.unitNo);
        info.put("floorNo", call.floorNo);
        info.put("zoneNo", call.zoneNo);
        info.put("devNo", call.devNo);
        return info;
    }

    /** An operation on the call: answered or refused once; a second answer is told who came first. */
    private static int operate(Call call, int cmdId, String handler) {
        switch (cmdId) {
            case ANSWER:
            case REFUSE:
                if (call.status != RINGING) {
                    return call.lastOperation == REFUSE ? REFUSED_ALREADY : ACCEPTED_ALREADY;
                }
                call.status = cmdId == ANSWER ? TALKING : IDLE;
                call.handler = handler;
                call.lastOperation = cmdId;
                return DONE;
            case HANG_UP:
                call.status = IDLE;
                return DONE;
            default:
                return -1;
        }
    }

    /** The app sets the status of one call of its call log (callingId, callStatus). */
    private static Object callingStatus(CloudServer server, Request request) {
        if (server.accounts.of(request) == null) {
            return AccountEndpoints.v3(AccountEndpoints.NO_SESSION);
        }
        String callingId = request.param("callingId", "");
        for (Call call : CALLS.values()) {
            if (callingId.equals(call.callingId)) {
                call.callingStatus = request.intParam("callStatus", -1);
                return AccountEndpoints.v3(200);
            }
        }
        return AccountEndpoints.v3(AccountEndpoints.PARAMETER_ERROR);
    }
}
