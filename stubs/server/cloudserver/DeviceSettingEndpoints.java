// Part of the cloud server stand-in: the device settings' endpoints of the app's cloud (a device's cameras and their
// names, its time zone and time format, its language, its safe mode plans, its disk status, its domain and port
// mapping), on the devices of Devices.
package cloudserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DeviceSettingEndpoints {

    private DeviceSettingEndpoints() {
    }

    /**
     * The language switch as the device's status tells it (upgradeStatus, upgradeProgress), once the cloud switched the
     * hub's language: 2 done where the hub holds that language, 0 switching where it has it but holds another, 3 failed
     * where it has no such language; nothing where no switch was asked.
     */
    static Map<String, Object> languageSwitch(Devices.Device d) {
        Map<String, Object> status = new LinkedHashMap<>();
        Object language = d.itemFields.get("language");
        PassThroughDevice hub = PassThroughDevice.get(d.serial);
        if (language != null && hub != null) {
            int state = language.equals(hub.language) ? 2 : List.of(hub.languages.split(",")).contains(language) ? 0 : 3;
            status.put("upgradeStatus", state);
            status.put("upgradeProgress", state == 2 ? 100 : 0);
        }
        return status;
    }

    public static void register(CloudServer server) {
        // the cameras (analog channels) of a device
        server.route("/api/device/cameras/analog", DeviceEndpoints.onDevice(server, "deviceSerial", false, (request, account, d) -> {
            List<Object> cameras = new ArrayList<>();
            for (int channel = 1; channel <= d.channels; channel++) {
                cameras.add(Devices.cameraItem(d, channel, account.userName));
            }
            return CloudServer.result(0, "cameras", cameras);
        }));
        // the device's name and its cameras' names at once: channelNames "<channel>#<name>,..."
        server.route("/api/device/batch/updateName", DeviceEndpoints.onDevice(server, "deviceSerialNo", true, (request, account, d) -> {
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
        // the device's language as the cloud switches it (the hub's language list, once the hub took it), held in its
        // item; a blank one refused
        server.route("/api/device/configLanguage", DeviceEndpoints.onDevice(server, "deviceSerialNo", true, (request, account, d) -> {
            String language = request.param("language", "");
            if (language.isEmpty()) {
                return CloudServer.result(1);
            }
            d.itemFields.put("language", language);
            server.log("device " + d.serial + " language " + language);
            return CloudServer.result(0);
        }));
        // the device's time zone (its number and text), daylight saving (0/1) and time format, held in its item
        server.route("/api/device/configTimeZone", DeviceEndpoints.onDevice(server, "deviceSerialNo", true, (request, account, d) -> {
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
        // the device's safe mode plans, the whole table at once: [{time "kk:mm", weekDays "1,...,7", safeMode, planId}]
        server.route("/api/deviceSafeMode/configSafeMode", DeviceEndpoints.onDevice(server, "deviceSerial", true,
                (request, account, d) -> {
                    List<Map<String, Object>> plans = new ArrayList<>();
                    for (Object item : new com.google.gson.Gson().fromJson(request.param("safeModePlan", "[]"),
                            List.class)) {
                        Map<?, ?> given = item instanceof Map ? (Map<?, ?>) item : java.util.Collections.emptyMap();
                        Map<String, Object> plan = new LinkedHashMap<>();
                        plan.put("time", String.valueOf(given.get("time")));
                        plan.put("weekDays", String.valueOf(given.get("weekDays")));
                        plan.put("safeMode", String.valueOf(given.get("safeMode")));
                        plan.put("planId", given.get("planId") instanceof Number
                                ? ((Number) given.get("planId")).intValue() : -1);
                        if (!((String) plan.get("time")).matches("([01]\\d|2[0-4]):[0-5]\\d")
                                || !((String) plan.get("weekDays")).matches("[1-7](,[1-7])*")
                                || !java.util.Arrays.asList("AT_HOME", "OUT_DOOR", "AT_SLEEP").contains(plan.get("safeMode"))
                                || (int) plan.get("planId") < 0) {
                            return CloudServer.result(1);
                        }
                        plans.add(plan);
                    }
                    d.safeModePlans.clear();
                    d.safeModePlans.addAll(plans);
                    server.log("device " + d.serial + " safe mode plans " + plans);
                    return CloudServer.result(0);
                }));
        // the device's disk status, as its access server asks it (with diskStatus: as the device reports it after a format)
        server.route("/api/device/storage/status", request -> {
            Devices.Device d = DeviceEndpoints.devices.bySerial.get(request.param("serial", ""));
            if (d == null) {
                throw new java.util.NoSuchElementException("no device " + request.param("serial", ""));
            }
            if (request.param("diskStatus") != null) {
                d.itemFields.put("diskStatus", request.param("diskStatus"));
                server.log("device " + d.serial + " disk status " + request.param("diskStatus"));
            }
            return String.valueOf(d.itemFields.getOrDefault("diskStatus", ""));
        });
        // the device's domain on the dynamic-DNS service and its port mapping (upnp: 0 auto, 1 manual, with the command
        // and http ports of that mode), held in its item's hiddnsDeviceInfo; a domain another device holds: 2025
        server.route("/api/device/hiddns/config", DeviceEndpoints.onDevice(server, "subSerial", false, (request, account, d) -> {
            String domain = request.param("domain", "");
            int mode = request.intParam("upnp", -1);
            if (domain.isEmpty() || (mode != 0 && mode != 1)) {
                return CloudServer.result(-6);
            }
            for (Devices.Device other : DeviceEndpoints.devices.bySerial.values()) {
                Object info = other.itemFields.get("hiddnsDeviceInfo");
                if (other != d && info instanceof Map && domain.equals(((Map<?, ?>) info).get("domainName"))) {
                    return CloudServer.result(2025);
                }
            }
            Map<String, Object> info = new LinkedHashMap<>();
            if (d.itemFields.get("hiddnsDeviceInfo") instanceof Map) {
                ((Map<?, ?>) d.itemFields.get("hiddnsDeviceInfo")).forEach((k, v) -> info.put(String.valueOf(k), v));
            }
            String ports = mode == 1 ? "manual" : "auto";
            info.put("domainName", domain);
            info.put("mappingMode", mode);
            info.put(ports + "ServerPort", request.intParam("cmdPort", 0));
            info.put(ports + "HttpPort", request.intParam("httpPort", 0));
            info.put("servicePort", request.intParam("cmdPort", 0));
            info.put("httpPort", request.intParam("httpPort", 0));
            d.itemFields.put("hiddnsDeviceInfo", info);
            server.log("device " + d.serial + " hiddns " + info);
            return CloudServer.result(0);
        }));
    }
}
