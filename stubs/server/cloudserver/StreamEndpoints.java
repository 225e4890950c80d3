// Part of the cloud server stand-in: the play tokens that the app fetches for its stream client
// (api/user/token/get), each standing for the account that fetched it, and the stream server (the device items'
// vtmIp/vtmPort: this server, plain http) that the stream client stand-in asks with such a token for a live view
// (/stream/preview, answered in plain text: 0 and the device's picture size, or the error code the app names): the
// camera of a device that the account doesn't see, or that was shared with it without the live view right
// (CameraPermission.PREVIEW, 1), is refused; a token it didn't give answers -1.
package cloudserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cloudserver.Devices.Device;

public final class StreamEndpoints {

    /** The stream server's "device not found" and "no permission" (the live page's 340404 and 340411). */
    static final int NO_DEVICE = 340404;
    static final int NO_PERMISSION = 340411;

    /** Token -> the user name of the account it was given to. */
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private StreamEndpoints() {
    }

    public static void register(CloudServer server) {
        server.route("/api/user/token/get", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            List<String> tokens = new ArrayList<>();
            for (int i = request.intParam("count", 0); i > 0; i--) {
                String token = UUID.randomUUID().toString();
                TOKENS.put(token, account.userName);
                tokens.add(token);
            }
            return CloudServer.result(0, "tokens", tokens);
        });
        // a live view of the camera (serial, channel) asked with a token
        server.route("/stream/preview", request -> {
            String userName = TOKENS.get(request.param("token", ""));
            if (userName == null) {
                return "-1";
            }
            Device d = DeviceEndpoints.devices.bySerial.get(request.param("serial", ""));
            if (d == null || !d.seenBy(userName)) {
                return String.valueOf(NO_DEVICE);
            }
            if (!userName.equals(d.owner) && (d.permissionOf(userName) & 1) == 0) {
                server.log("live view of " + d.serial + " refused to " + userName + ": shared without it");
                return String.valueOf(NO_PERMISSION);
            }
            return "0 " + d.pictureWidth + " " + d.pictureHeight;
        });
    }
}
