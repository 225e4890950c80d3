// Part of the cloud server stand-in: the device settings' endpoints of the app's cloud (a device's cameras and their
// names, its time zone and time format), on the devices of Devices.
package cloudserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cloudserver.Devices.Device;

public final class DeviceSettingEndpoints {

    private DeviceSettingEndpoints() {
    }

    /** A request of an account's session on one device that the account sees. */
    private interface DeviceCall {
        Object answer(Request request, Accounts.Account account, Device device) throws Exception;
    }

    /** An endpoint on the device named by the parameter, by its serial or its full serial (model and serial). */
    private static CloudServer.Endpoint onDevice(CloudServer server, String serialParam, boolean ownerOnly,
            DeviceCall call) {
        return request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            String serial = request.param(serialParam, "");
            Device device = DeviceEndpoints.devices.bySerial.get(serial);
            for (Device d : DeviceEndpoints.devices.bySerial.values()) {
                device = device == null && (d.model + d.serial).equals(serial) ? d : device;
            }
            if (device == null || !device.seenBy(account.userName)) {
                return CloudServer.result(DeviceEndpoints.NOT_FOUND);
            }
            if (ownerOnly && !account.userName.equals(device.owner)) {
                return CloudServer.result(DeviceEndpoints.NO_PERMISSION);
            }
            return call.answer(request, account, device);
        };
    }

    public static void register(CloudServer server) {
        // the cameras (analog channels) of a device
        server.route("/api/device/cameras/analog", onDevice(server, "deviceSerial", false, (request, account, d) -> {
            List<Object> cameras = new ArrayList<>();
            for (int channel = 1; channel <= d.channels; channel++) {
                cameras.add(Devices.cameraItem(d, channel, account.userName));
            }
            return CloudServer.result(0, "cameras", cameras);
        }));
        // the device's name and its cameras' names at once: channelNames "<channel>#<name>,..."
        server.route("/api/device/batch/updateName", onDevice(server, "deviceSerialNo", true, (request, account, d) -> {
            Map<Integer, String> names = new LinkedHashMap<>();
            for (String item : request.param("channelNames", "").split(",")) {
                int hash = item.indexOf('#');
                int channel = hash > 0 && item.substring(0, hash).matches("\\d+")
                        ? Integer.parseInt(item.substring(0, hash)) : 0;
                if (item.isEmpty()) {
                    continue;
                }
                if (channel < 1 || channel > d.channels || item.substring(hash + 1).trim().isEmpty()) {
                    return CloudServer.result(1);
                }
                names.put(channel, item.substring(hash + 1).trim());
            }
            String name = request.param("name", "").trim();
            if (!name.isEmpty()) {
                d.name = name;
            }
            d.cameraNames.putAll(names);
            server.log("device " + d.serial + " named " + d.name + ", cameras " + names);
            return CloudServer.result(0);
        }));
        // the device's time zone (its number and text), daylight saving (0/1) and time format, held in its item
        server.route("/api/device/configTimeZone", onDevice(server, "deviceSerialNo", true, (request, account, d) -> {
            int zone = request.intParam("timeZoneNo", 0);
            int daylight = request.intParam("daylightSaving", -1);
            int format = request.intParam("timeFormat", -1);
            if (zone < 1 || (daylight != 0 && daylight != 1) || format < 0) {
                return CloudServer.result(1);
            }
            d.itemFields.put("tzCode", zone);
            d.itemFields.put("timeZone", request.param("timeZone", ""));
            d.itemFields.put("daylightSavingTime", daylight);
            d.itemFields.put("timeFormat", format);
            server.log("device " + d.serial + " time zone " + zone + " " + request.param("timeZone", "")
                    + ", daylight saving " + daylight + ", time format " + format);
            return CloudServer.result(0);
        }));
    }
}
