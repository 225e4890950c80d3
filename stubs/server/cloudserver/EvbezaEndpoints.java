// Part of the cloud server stand-in: the app cloud's record of the second panel family's panels (add with a name, rename,
// delete), which the device list then holds as devices of type "evbeza"; the panel itself answers on the panel cloud.
package cloudserver;

import cloudserver.Devices.Device;

public final class EvbezaEndpoints {

    private EvbezaEndpoints() {
    }

    public static void register(CloudServer server) {
        // a panel of this serial (its id on the panel cloud) joins the account under the name given
        server.route("/api/evbeza/add", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            String serial = request.param("serial", "").trim();
            String name = request.param("deviceName", "").trim();
            if (serial.isEmpty() || name.isEmpty()) {
                return CloudServer.result(1);
            }
            synchronized (DeviceEndpoints.devices) {
                Device d = DeviceEndpoints.devices.bySerial.get(serial);
                if (d == null) {
                    d = DeviceEndpoints.devices.create(serial, "", "evbeza", 0);
                } else if (d.owner != null) {
                    return CloudServer.result(account.userName.equals(d.owner)
                            ? DeviceEndpoints.ADDED_BY_YOU : DeviceEndpoints.ADDED_BY_OTHER);
                }
                d.name = name;
                d.owner = account.userName;
            }
            return CloudServer.result(0);
        });
        server.route("/api/evbeza/update", request -> {
            Device d = owned(server, request);
            if (d == null) {
                return CloudServer.result(server.accounts.of(request) == null
                        ? DeviceEndpoints.SESSION_INVALID : DeviceEndpoints.NOT_FOUND);
            }
            String name = request.param("deviceName", "").trim();
            if (name.isEmpty()) {
                return CloudServer.result(1);
            }
            d.name = name;
            return CloudServer.result(0);
        });
        server.route("/api/evbeza/delete", request -> {
            Device d = owned(server, request);
            if (d == null) {
                return CloudServer.result(server.accounts.of(request) == null
                        ? DeviceEndpoints.SESSION_INVALID : DeviceEndpoints.NOT_FOUND);
            }
            d.owner = null;
            server.log("panel " + d.serial + " deleted");
            return CloudServer.result(0);
        });
    }

    /** The panel of the request's serial, where the session's account owns it. */
    private static Device owned(CloudServer server, Request request) {
        Accounts.Account account = server.accounts.of(request);
        Device d = DeviceEndpoints.devices.bySerial.get(request.param("serial", "").trim());
        return account == null || d == null || !account.userName.equals(d.owner) ? null : d;
    }
}
