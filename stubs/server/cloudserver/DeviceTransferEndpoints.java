// Part of the cloud server stand-in: a device's transfer to another account (whether it is shared, whether it may go to
// the account named, the transfer itself) and its unbinding from another account by a user on its network, on the
// devices of DeviceEndpoints and the accounts of the server.
package cloudserver;

import cloudserver.Devices.Device;

public final class DeviceTransferEndpoints {

    // the v3 interface's codes that the transfer's handlers name (the app adds 100000)
    static final int SHARED = 21000; // 121000: the device is shared, the app asks first
    static final int NOT_SHARED = 21001; // 121001
    static final int NO_SUCH_USER = 2061; // 102061
    static final int PARAM_NOT_MATCH = 2072; // 102072: the unbind's device address is not the device's

    private DeviceTransferEndpoints() {
    }

    public static void register(CloudServer server) {
        // GET /v3/share/check/{serial}: answered with a code either way, as the settings' transfer row reads it
        server.route("/v3/share/check/", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return AccountEndpoints.v3(AccountEndpoints.NO_SESSION);
            }
            Device d = DeviceEndpoints.devices.bySerial.get(request.path.substring("/v3/share/check/".length()));
            if (d == null || !account.userName.equals(d.owner)) {
                return AccountEndpoints.v3(DeviceEndpoints.NOT_FOUND);
            }
            return AccountEndpoints.v3(d.sharedWith.isEmpty() ? NOT_SHARED : SHARED);
        });
        // /v3/userdevices/v1/{serial}/trans: GET checks that the device may go to the account (its name, phone or
        // e-mail), PUT moves it there with the device's verify code; its shares go with it where transShare is true
        server.route("/v3/userdevices/v1/", request -> {
            String[] parts = request.path.split("/");
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return AccountEndpoints.v3(AccountEndpoints.NO_SESSION);
            }
            Device d = parts.length == 6 && "trans".equals(parts[5]) ? DeviceEndpoints.devices.bySerial.get(parts[4])
                    : null;
            if (d == null || !d.seenBy(account.userName)) {
                return AccountEndpoints.v3(DeviceEndpoints.NOT_FOUND);
            }
            if (!account.userName.equals(d.owner)) {
                return AccountEndpoints.v3(DeviceEndpoints.NO_PERMISSION);
            }
            Accounts.Account to = find(server, request.param("account", ""));
            if (to == null) {
                return AccountEndpoints.v3(NO_SUCH_USER);
            }
            if (!"PUT".equals(request.method)) {
                return AccountEndpoints.v3(200);
            }
            synchronized (d) {
                if (!d.verifyCode.equals(request.param("validateCode", ""))) {
                    return AccountEndpoints.v3(DeviceEndpoints.WRONG_VERIFY_CODE);
                }
                if (!Boolean.parseBoolean(request.param("transShare", "false"))) {
                    d.sharedWith.clear();
                }
                d.sharedWith.remove(to.userName);
                d.owner = to.userName;
            }
            server.log("device " + d.serial + " transferred by " + account.userName + " to " + to.userName);
            return AccountEndpoints.v3(200);
        });
        // a device bound by another account, unbound by a user who found it on the network and signed in to it, with
        // the picture code of the index code (identity) that asked for it; the device is then bound to no account
        server.route("/api/device/unbind/byother", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            String code = AccountEndpoints.captchas.remove(request.param("identity", ""));
            if (code == null || !code.equals(request.param("capcha"))) {
                return CloudServer.result(AccountEndpoints.WRONG_CODE);
            }
            Device d = DeviceEndpoints.devices.bySerial.get(request.param("deviceSerialNo", ""));
            if (d == null || d.owner == null) {
                return CloudServer.result(DeviceEndpoints.NOT_FOUND);
            }
            if (!d.ip.equals(request.param("localIp"))) {
                return CloudServer.result(PARAM_NOT_MATCH);
            }
            synchronized (d) {
                server.log("device " + d.serial + " unbound from " + d.owner + " by " + account.userName);
                d.owner = null;
                d.sharedWith.clear();
                d.isEncrypt = 0;
                d.defence = 0;
                d.switches.clear();
            }
            return CloudServer.result(0);
        });
    }

    /** The account of the name, phone number or e-mail address. */
    private static Accounts.Account find(CloudServer server, String name) {
        for (Accounts.Account account : server.accounts.accounts.values()) {
            if (name.equals(account.userName) || name.equals(account.phone) || name.equals(account.email)) {
                return account;
            }
        }
        return null;
    }
}
