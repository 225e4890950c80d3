// Part of the cloud server stand-in: a doorbell's settings that the cloud keeps - whether it takes calls (the
// settings' "receive doorbell calls" switch: its ext status callingenable, set through nodisturb) and its chime (type
// and ring time). Each device of the cloud has them from when it is put there; the values are what the app sets.
package cloudserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cloudserver.Devices.Device;

public final class DoorbellEndpoints {

    /** A doorbell's settings: callingEnabled as the app sends it (switchStatus), the chime's type (1 mechanical,
     * 2 electronic, 3 none; 0 unset) and ring time in seconds. */
    public static final class Doorbell {
        public int callingEnabled, chimeType, chimeDuration;
    }

    private static final Map<String, Doorbell> DOORBELLS = new ConcurrentHashMap<>();

    private DoorbellEndpoints() {
    }

    /** The doorbell settings of the device of this serial. */
    public static Doorbell of(String serial) {
        return DOORBELLS.get(serial);
    }

    /** The device of this serial (put in the cloud) has its doorbell settings on the cloud from now on. */
    static Doorbell add(String serial) {
        Doorbell doorbell = new Doorbell();
        DOORBELLS.put(serial, doorbell);
        CloudServer server = CloudServer.get();
        server.route("/api/device/" + serial + "/ext/status", request -> {
            Object refused = refused(server, request, serial);
            return refused != null ? CloudServer.result((Integer) refused)
                    : CloudServer.result(0, "deviceExtStatusInfo", Map.of("callingenable", doorbell.callingEnabled));
        });
        server.route("/v3/calling/" + serial + "/nodisturb", request -> {
            Object refused = refused(server, request, serial);
            if (refused != null) {
                return AccountEndpoints.v3(100000 + (Integer) refused);
            }
            doorbell.callingEnabled = request.intParam("switchStatus", doorbell.callingEnabled);
            return AccountEndpoints.v3(200);
        });
        server.route("/v3/alarms/device/chime/" + serial + "/1", request -> {
            Object refused = refused(server, request, serial);
            if (refused != null) {
                return AccountEndpoints.v3(100000 + (Integer) refused);
            }
            if ("POST".equals(request.method)) {
                doorbell.chimeType = request.intParam("type", doorbell.chimeType);
                doorbell.chimeDuration = request.intParam("duration", doorbell.chimeDuration);
                return AccountEndpoints.v3(200);
            }
            return AccountEndpoints.v3(200, "type", doorbell.chimeType, "duration", doorbell.chimeDuration);
        });
        return doorbell;
    }

    /** The old interface's code when the session has no account or the account doesn't see the device, else null. */
    private static Object refused(CloudServer server, Request request, String serial) {
        Accounts.Account account = server.accounts.of(request);
        if (account == null) {
            return DeviceEndpoints.SESSION_INVALID;
        }
        Device device = DeviceEndpoints.devices.bySerial.get(serial);
        return device == null || !device.seenBy(account.userName) ? DeviceEndpoints.NOT_FOUND : null;
    }
}
