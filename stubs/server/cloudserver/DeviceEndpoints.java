// Part of the cloud server stand-in: the device endpoints of the app's cloud (device and camera lists, search, add,
// delete, names, encryption, switches, upgrade info, shares), on the devices of Devices.
package cloudserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import cloudserver.Devices.Device;

public final class DeviceEndpoints {

    /** The devices of the stand-in cloud for the run. */
    public static final Devices devices = new Devices();

    // the old form interface's result codes that the app's handlers name (the app adds 100000)
    static final int SESSION_INVALID = -3; // the app's 99997
    static final int NOT_FOUND = 2000; // 102000
    static final int OFFLINE = 2003; // 102003
    static final int ADDED_BY_YOU = 5000; // 105000
    static final int ADDED_BY_OTHER = 5001; // 105001
    static final int WRONG_VERIFY_CODE = 5002; // 105002
    static final int WRONG_SMS_CODE = 1011; // 101011
    static final int NO_PERMISSION = 2004;

    private DeviceEndpoints() {
    }

    /** A request of an account's session on one device that the account sees. */
    interface DeviceCall {
        Object answer(Request request, Accounts.Account account, Device device) throws Exception;
    }

    /**
     * An endpoint that needs the session's account and the device named by the parameter (its own if owned), by its
     * serial or its full serial (model and serial, as some settings send it).
     */
    static CloudServer.Endpoint onDevice(CloudServer server, String serialParam, boolean ownerOnly,
            DeviceCall call) {
        return request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(SESSION_INVALID);
            }
            String serial = request.param(serialParam, "");
            Device device = devices.bySerial.get(serial);
            for (Device d : devices.bySerial.values()) {
                device = device == null && (d.model + d.serial).equals(serial) ? d : device;
            }
            if (device == null || !device.seenBy(account.userName)) {
                return CloudServer.result(NOT_FOUND);
            }
            if (ownerOnly && !account.userName.equals(device.owner)) {
                return CloudServer.result(NO_PERMISSION);
            }
            return call.answer(request, account, device);
        };
    }

    public static void register(CloudServer server) {
        // the account's devices with their cameras, a page of them (pageStart counts pages)
        server.route("/api/device/pagelist", request -> ownPage(server, request, true));
        // the devices shared with the account
        server.route("/api/device/share/pagelist", request -> ownPage(server, request, false));
        // the cameras of the devices named (comma-separated serials)
        server.route("/api/camera/infos", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(SESSION_INVALID);
            }
            List<Object> cameras = new ArrayList<>();
            for (String serial : request.param("serials", "").split(",")) {
                Device d = devices.bySerial.get(serial.trim());
                if (d != null && d.seenBy(account.userName)) {
                    for (int channel = 1; channel <= d.channels; channel++) {
                        cameras.add(Devices.cameraItem(d, channel, account.userName));
                    }
                }
            }
            return CloudServer.result(0, "cameraInfos", cameras);
        });
        server.route("/api/device/get", onDevice(server, "deviceSerial", false,
                (request, account, d) -> withResult(Devices.deviceItem(d, account.userName))));
        // with a language switch's status where the cloud switched the hub's language
        server.route("/api/device/getStatus", onDevice(server, "deviceSerial", false, (request, account, d) -> {
            Map<String, Object> answer = CloudServer.result(0, "onlineStatus", d.online ? 1 : 2, "defence", d.defence,
                    "privateStatus", 0);
            answer.putAll(DeviceSettingEndpoints.languageSwitch(d));
            return answer;
        }));
        // a device by serial, as the add screens search it
        server.route("/api/device/search", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(SESSION_INVALID);
            }
            Device d = devices.bySerial.get(request.param("deviceSerial", "").trim());
            if (d == null) {
                return CloudServer.result(NOT_FOUND);
            }
            if (d.owner != null) {
                return CloudServer.result(account.userName.equals(d.owner) ? ADDED_BY_YOU : ADDED_BY_OTHER);
            }
            if (!d.online) {
                return CloudServer.result(OFFLINE);
            }
            return CloudServer.result(0, "subSerial", d.serial, "fullSerial", d.model + d.serial, "displayName",
                    d.model, "model", d.model, "availableChannelCount", d.channels, "status", 1, "version", d.version,
                    "releaseVersion", d.version, "relatedDeviceCount", d.detectors);
        });
        // adds the device to the session's account, checked against its verify code
        server.route("/api/device/add", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(SESSION_INVALID);
            }
            Device d = devices.bySerial.get(request.param("deviceSerial", "").trim());
            if (d == null) {
                return CloudServer.result(NOT_FOUND);
            }
            synchronized (d) {
                if (d.owner != null) {
                    return CloudServer.result(account.userName.equals(d.owner) ? ADDED_BY_YOU : ADDED_BY_OTHER);
                }
                if (!d.online) {
                    return CloudServer.result(OFFLINE);
                }
                if (!d.verifyCode.equals(request.param("validateCode", ""))) {
                    return CloudServer.result(WRONG_VERIFY_CODE);
                }
                d.owner = account.userName;
                d.name = d.model + "(" + d.serial + ")";
                d.cameraNames.clear();
            }
            server.log("device " + d.serial + " added to " + account.userName);
            List<Object> cameras = new ArrayList<>();
            for (int channel = 1; channel <= d.channels; channel++) {
                cameras.add(Devices.cameraItem(d, channel, account.userName));
            }
            return CloudServer.result(0, "cameraItems", cameras, "deviceItem", Devices.deviceItem(d, account.userName));
        });
        // removes the device from the account (a shared device leaves only the account it was shared with)
        server.route("/api/device/delete", onDevice(server, "deviceSerial", false, (request, account, d) -> {
            if (account.userName.equals(d.owner)) {
                d.owner = null;
                d.sharedWith.clear();
                d.isEncrypt = 0;
                d.defence = 0;
                d.switches.clear();
            } else {
                d.sharedWith.remove(account.userName);
            }
            server.log("device " + d.serial + " deleted by " + account.userName);
            return CloudServer.result(0);
        }));
        // a device's password back to its verify code, by the reset code that it shows (source)
        server.route("/api/device/pwd/reset", DeviceEndpoints::resetPassword);
        server.route("/api/device/updateName", onDevice(server, "deviceSerial", true, (request, account, d) -> {
            String name = request.param("deviceName", "").trim();
            if (name.isEmpty()) {
                return CloudServer.result(1);
            }
            d.name = name;
            return CloudServer.result(0);
        }));
        // a camera's name; the camera is named by its id (serial-channel)
        server.route("/api/camera/updateName", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(SESSION_INVALID);
            }
            String id = request.param("cameraID", "");
            int dash = id.lastIndexOf('-');
            Device d = dash < 0 ? null : devices.bySerial.get(id.substring(0, dash));
            int channel = dash < 0 ? 0 : Integer.parseInt("0" + id.substring(dash + 1).replaceAll("\\D", ""));
            if (d == null || !account.userName.equals(d.owner) || channel < 1 || channel > d.channels) {
                return CloudServer.result(NOT_FOUND);
            }
            String name = request.param("name", "").trim();
            if (name.isEmpty()) {
                return CloudServer.result(1);
            }
            d.cameraNames.put(channel, name);
            return CloudServer.result(0);
        });
        // an SMS code for a device operation, "sent" to the account (written to the server's log)
        server.route("/api/other/smsCode/deviceOp", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(SESSION_INVALID);
            }
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            devices.smsCodes.put(account.userName, code);
            server.log("sms to " + account.userName + ": device operation code " + code);
            return CloudServer.result(0);
        });
        // image encryption on (with the password) or off (with the SMS code of the device operation)
        server.route("/api/device/updateEncrypt", onDevice(server, "deviceSerial", true, (request, account, d) -> {
            int on = request.intParam("isEncrypt", -1);
            if (on == 0) {
                String code = request.param("validateCode", "");
                if (code.isEmpty() || !code.equals(devices.smsCodes.get(account.userName))) {
                    return CloudServer.result(WRONG_SMS_CODE);
                }
                devices.smsCodes.remove(account.userName);
                d.isEncrypt = 0;
            } else if (on == 1) {
                d.isEncrypt = 1;
                d.encryptPwd = request.param("password", d.verifyCode);
            } else {
                return CloudServer.result(1);
            }
            return CloudServer.result(0, "encryptPwd", d.isEncrypt == 1 ? d.encryptPwd : null);
        }));

        // the device settings' switches (indicator light, infrared, ...): a switch type of the device on (1) or off (0)
        server.route("/api/device/switchStatus", onDevice(server, "deviceSerial", true, (request, account, d) -> {
            int enable = request.intParam("enable", -1);
            int type = request.intParam("type", -1);
            if ((enable != 0 && enable != 1) || type < 0) {
                return CloudServer.result(1);
            }
            d.switches.put(type, enable);
            server.log("device " + d.serial + " switch " + type + " set to " + enable);
            return CloudServer.result(0);
        }));

        // the switches' states (the settings' defence plan row reads type 6), the device's safe mode plans
        server.route("/api/device/querySwitchStatus", onDevice(server, "deviceSerial", false, (request, account, d) -> {
            List<Object> infos = new ArrayList<>();
            for (Map.Entry<Integer, Integer> s : d.switches.entrySet()) {
                Map<String, Object> info = new java.util.LinkedHashMap<>();
                info.put("type", s.getKey());
                info.put("status", s.getValue());
                infos.add(info);
            }
            server.log("device " + d.serial + " switch states asked");
            return CloudServer.result(0, "switchStatusInfos", infos);
        }));
        server.route("/api/deviceSafeMode/querySafeMode", onDevice(server, "deviceSerial", false,
                (request, account, d) -> CloudServer.result(0, "safeModePlan", d.safeModePlans)));

        // the firmware upgrade: the list of model and version texts that have a newer firmware (the app's update
        // list, at the setting videogo.device.update.list), the device update library's check (plain text:
        // "1 <firmware code> <short serial> <new version>" or "0"), the package of a firmware code, the package file
        System.setProperty("videogo.device.update.list",
                "http://localhost:" + server.port() + "/public/DeviceUpdate/DeviceUpdate_App.txt");
        server.route("/public/DeviceUpdate/DeviceUpdate_App.txt", request -> {
            List<String> texts = new ArrayList<>();
            for (Device d : devices.bySerial.values()) {
                if (d.newestVersion != null) {
                    texts.add(d.model + " " + d.version.replace(" build", ""));
                }
            }
            return java.util.Collections.singletonMap("list", java.util.Collections.singletonList(texts));
        });
        server.route("/api/device/upgrade/check", request -> {
            for (Device d : devices.bySerial.values()) {
                if ((d.model + d.serial).equals(request.param("serial")) && d.model.equals(request.param("model"))
                        && d.version.equals(request.param("version")) && d.newestVersion != null) {
                    return "1 " + firmwareCode(d) + " " + d.serial + " " + d.newestVersion;
                }
            }
            return "0";
        });
        server.route("/v3/packages/", request -> {
            String[] parts = request.path.split("/");
            Device d = parts.length == 5 ? devices.bySerial.get(parts[4]) : null;
            Map<String, Object> answer = AccountEndpoints.v3(200);
            if (d != null && d.newestVersion != null && firmwareCode(d).equals(parts[3])) {
                byte[] file = packageFile(d);
                Map<String, Object> info = new java.util.LinkedHashMap<>();
                info.put("version", d.newestVersion);
                info.put("firmwareCode", firmwareCode(d));
                info.put("packageSize", file.length);
                info.put("packageUrl", "http://localhost:" + server.port() + "/api/device/upgrade/package?code="
                        + firmwareCode(d));
                info.put("localFileName", firmwareCode(d) + ".dav");
                info.put("md5", md5(file));
                answer.put("packageInfo", info);
            }
            return answer;
        });
        server.route("/api/device/upgrade/package", request -> {
            for (Device d : devices.bySerial.values()) {
                if (d.newestVersion != null && firmwareCode(d).equals(request.param("code"))) {
                    return packageFile(d);
                }
            }
            return new byte[0];
        });
        // the device side: a device (the device SDK stand-in, at its address) restarted on a firmware tells its version;
        // the devices of that model at that address hold it (plain text: how many)
        server.route("/api/device/upgrade/report", request -> {
            int count = 0;
            for (Device d : devices.bySerial.values()) {
                if (d.ip.equals(request.param("ip")) && String.valueOf(d.port).equals(request.param("port"))
                        && d.model.equals(request.param("model"))) {
                    d.version = request.param("version");
                    if (d.version.equals(d.newestVersion)) {
                        d.newestVersion = null;
                    }
                    server.log("device " + d.serial + " runs " + d.version);
                    count++;
                }
            }
            return String.valueOf(count);
        });
        // the device side: the devices near the phone hear the Wi-Fi name and key its configuration sends (the Wi-Fi
        // configuration SDK stand-in); an offline one in reach of that network, given its key, joins it and comes online
        server.route("/api/device/wifi/config", request -> {
            int count = 0;
            for (Device d : devices.bySerial.values()) {
                if (!d.online && request.param("ssid", "").equals(d.wifiSsid)
                        && request.param("password", "").equals(d.wifiPassword)) {
                    d.online = true;
                    server.log("device " + d.serial + " joined " + d.wifiSsid);
                    count++;
                }
            }
            return String.valueOf(count);
        });
        // the packages that the auto download fetches: the newer firmware of each model the account owns (url: the file
        // under the FTP server's path) and that server (ftpServer, as a run gives it)
        server.route("/api/device/upgrade/info/get", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(SESSION_INVALID);
            }
            Map<String, Object> versions = new java.util.LinkedHashMap<>();
            for (Device d : devices.of(account.userName)) {
                if (d.newestVersion != null && account.userName.equals(d.owner) && !versions.containsKey(d.model)) {
                    Map<String, Object> item = new java.util.LinkedHashMap<>();
                    item.put("model", d.model);
                    item.put("version", d.newestVersion);
                    item.put("url", firmwareCode(d) + ".dav");
                    item.put("md5", md5(packageFile(d)));
                    item.put("size", packageFile(d).length);
                    versions.put(d.model, item);
                }
            }
            return CloudServer.result(0, "deviceVersions", new ArrayList<>(versions.values()), "ftpInfo", ftpServer);
        });
    }

    /** Sets the password of the device that shows the reset code to its verify code; another code names no device. */
    private static Object resetPassword(Request request) {
        for (Device d : devices.bySerial.values()) {
            if (d.resetCode().equals(request.param("source", ""))) {
                d.password = d.verifyCode;
                return CloudServer.result(0);
            }
        }
        return CloudServer.result(NOT_FOUND);
    }

    /** The FTP server of the upgrade packages that the cloud names (domain, port, userName, password, path), or null. */
    public static volatile Map<String, Object> ftpServer;

    /** The firmware code of the device's newer firmware: its model and version, as hex. */
    static String firmwareCode(Device d) {
        return Integer.toHexString((d.model + " " + d.newestVersion).hashCode());
    }

    /** The firmware package of the device's newer firmware: its model and version. */
    static byte[] packageFile(Device d) {
        return ("firmware " + d.model + " " + d.newestVersion).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    static String md5(byte[] data) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(data)));
    }

    /** A page of the devices that the session's account owns (own) or that are shared with it (not own). */
    private static Object ownPage(CloudServer server, Request request, boolean own) {
        Accounts.Account account = server.accounts.of(request);
        if (account == null) {
            return CloudServer.result(SESSION_INVALID);
        }
        List<Device> list = new ArrayList<>();
        for (Device d : devices.of(account.userName)) {
            if (account.userName.equals(d.owner) == own) {
                list.add(d);
            }
        }
        return page(list, account.userName, request.intParam("pageStart", 0), request.intParam("pageSize", 10));
    }

    private static Map<String, Object> page(List<Device> list, String userName, int pageStart, int pageSize) {
        List<Object> deviceItems = new ArrayList<>();
        List<Object> cameraItems = new ArrayList<>();
        int from = Math.max(0, pageStart) * pageSize;
        for (int i = from; i < list.size() && i < from + pageSize; i++) {
            Device d = list.get(i);
            deviceItems.add(Devices.deviceItem(d, userName));
            for (int channel = 1; channel <= d.channels; channel++) {
                // a hidden channel is left out of the list
                if (!"0".equals(d.settings.get(channel + "/visible"))) {
                    cameraItems.add(Devices.cameraItem(d, channel, userName));
                }
            }
        }
        return CloudServer.result(0, "deviceInfos", deviceItems, "cameraInfos", cameraItems, "stop",
                from + pageSize >= list.size());
    }

    private static Map<String, Object> withResult(Map<String, Object> fields) {
        Map<String, Object> answer = CloudServer.result(0);
        answer.putAll(fields);
        return answer;
    }
}
