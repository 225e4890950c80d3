// Part of the cloud server stand-in: the devices that a run puts in the cloud, and what the accounts hold of them.
package cloudserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Devices {

    /** Every right on a camera (the app's CameraPermission bits, preview 1 to passenger flow 8192). */
    public static final int ALL_RIGHTS = 0x3FFF;

    /** A device of the stand-in cloud, with what the account it is added to has set on it. */
    public static final class Device {
        public final String serial;
        public final String verifyCode;
        public final String model;
        /** Its cameras (channels 1..n). */
        public final int channels;
        public int detectors;
        public boolean online = true;
        public String version = "V1.0.0 build 200101";
        /** The firmware that the cloud offers it (null: none newer). */
        public String newestVersion;
        /** Where the device answers: this machine, where the device SDK stand-in answers for it. */
        public String ip = "127.0.0.1";
        public int port = 8000;
        /** Its cameras' picture size, which the stream server gives with a live view. */
        public int pictureWidth = 1280, pictureHeight = 720;
        /** The Wi-Fi network in its reach (name and key), which it joins, offline, when a phone's configuration sends both. */
        public String wifiSsid;
        public String wifiPassword;

        /** The password of its own login, as its user set it; a reset by its reset code sets it to its verify code. */
        public volatile String password;
        /** The account it is added to (user name), or null. */
        public volatile String owner;
        public String name;
        public final Map<Integer, String> cameraNames = new ConcurrentHashMap<>();
        public int isEncrypt;
        public String encryptPwd;
        public int defence;
        /** Switches by type (the app's switch types) to 0/1. */
        public final Map<Integer, Integer> switches = new ConcurrentHashMap<>();
        /** Its safe mode plans (time, weekDays, safeMode, planId). */
        public final List<Map<String, Object>> safeModePlans = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** What the device supports (the app's capability names, e.g. support_encrypt) to their values. */
        public final Map<String, Integer> support = new ConcurrentHashMap<>();
        /** More fields of its device item, as the device settings set them (time zone, ...), by the item's names. */
        public final Map<String, Object> itemFields = new ConcurrentHashMap<>();
        /** Accounts (user names) it is shared with. */
        public final Set<String> sharedWith = new CopyOnWriteArraySet<>();
        /** The rights (the app's CameraPermission bits) of each account it is shared with, as the share gave them. */
        public final Map<String, Integer> permissions = new ConcurrentHashMap<>();
        /** The id of the share by which each account it is shared with holds it (user name to share id). */
        public final Map<String, Integer> shareIds = new ConcurrentHashMap<>();
        /** Its channels' Wi-Fi signal in percent (a base station's cameras, as they report it), by channel. */
        public final Map<Integer, Integer> wifiSigns = new ConcurrentHashMap<>();
        /** Its channels whose cameras the cloud offers a newer firmware. */
        public final Set<Integer> channelUpdates = new CopyOnWriteArraySet<>();
        /** Its channels' cloud storage by channel: 0 not activated, 1 in use, 2 expired (none: never opened). */
        public final Map<Integer, Integer> cloudStorage = new ConcurrentHashMap<>();
        /** An account (user name) it is being transferred to. */
        public volatile String transferTo;
        /** Its cameras' settings by channel and name ("1/videoLevel", "1/sensitivity", "1/area", ...), as set. */
        public final Map<String, String> settings = new ConcurrentHashMap<>();
        /** The qualities its cameras play in (fluent-standard-HD flags, "0" not supported), or null. */
        public String qualities;
        /** The grid of its cameras' motion detection area (columns, rows). */
        public int gridColumns = 22, gridRows = 18;
        /** Its alarm schedule as its item gives it (enable, channelNo, subSerial, weekPlans), once one is set. */
        public volatile Map<String, Object> defencePlan;

        Device(String serial, String verifyCode, String model, int channels) {
            this.serial = serial;
            this.verifyCode = verifyCode;
            this.model = model;
            this.channels = channels;
        }

        /** The reset code that it shows its user (second generation, version 1 as the app takes it): its full serial, Base64. */
        public String resetCode() {
            return "GolbOA:1" + java.util.Base64.getEncoder().encodeToString((model + serial).getBytes(
                    java.nio.charset.StandardCharsets.UTF_8));
        }

        /** Whether the account (user name) sees the device: its owner, or an account it is shared with. */
        public boolean seenBy(String userName) {
            return userName.equals(owner) || sharedWith.contains(userName);
        }

        /** The rights of an account it is shared with (every right unless the share gave fewer). */
        public int permissionOf(String userName) {
            return permissions.getOrDefault(userName, ALL_RIGHTS);
        }

        /** The id of the share by which an account it is shared with holds it (the accepted share's, else a new one). */
        public int shareIdOf(String userName) {
            return shareIds.computeIfAbsent(userName, u -> DeviceListEndpoints.nextShareId.getAndIncrement());
        }

        public String cameraName(int channel) {
            String name = cameraNames.get(channel);
            return name != null ? name : this.name + (channels > 1 ? " " + channel : "");
        }
    }

    /** By serial. */
    public final Map<String, Device> bySerial = new ConcurrentHashMap<>();
    /** SMS codes that the cloud "sent" for device operations, by user name. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    /** Puts a device in the stand-in cloud (added to no account yet). */
    public Device create(String serial, String verifyCode, String model, int channels) {
        Device device = new Device(serial, verifyCode, model, channels);
        bySerial.put(serial, device);
        DoorbellEndpoints.add(serial);
        return device;
    }

    /** The devices that the account sees, in the order they were put in the cloud. */
    public List<Device> of(String userName) {
        List<Device> list = new ArrayList<>();
        for (Device device : bySerial.values()) {
            if (device.seenBy(userName)) {
                list.add(device);
            }
        }
        return list;
    }

    /** The device as the app's device item reads it, seen by the account. */
    static Map<String, Object> deviceItem(Device d, String userName) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("deviceSerialNo", d.serial);
        m.put("fullSerial", d.model + d.serial);
        m.put("name", d.name);
        m.put("model", d.model);
        m.put("fullModel", d.model);
        m.put("deviceType", d.model);
        m.put("supportChannelNums", d.channels);
        // a panel of the second family is listed with its type (the app's device item reads it so)
        m.put("type", d.model.equals("evbeza") ? "evbeza" : "");
        m.put("deviceStatus", d.online ? 1 : 2);
        m.put("deviceIP", d.ip);
        m.put("devicePort", d.port);
        m.put("cmdPort", d.port);
        // the access server (CAS) that relays its operations (defence): the CAS client stand-in, on this machine
        m.put("casIp", d.ip);
        m.put("casPort", 6500);
        m.put("localIp", d.ip);
        m.put("localDevicePort", d.port);
        m.put("localCmdPort", d.port);
        // the stream server that its live views go through (StreamEndpoints): this server
        m.put("vtmIp", "127.0.0.1");
        m.put("vtmPort", CloudServer.get().port());
        m.put("version", d.version);
        m.put("releaseVersion", d.version);
        m.put("isNeedUpgrade", d.newestVersion != null ? 1 : 0);
        m.put("isEncrypt", d.isEncrypt);
        m.put("defence", d.defence);
        m.put("relatedDeviceCount", d.detectors);
        m.put("userCount", 1 + d.sharedWith.size());
        m.put("owner", d.owner);
        if (d.sharedWith.contains(userName)) {
            m.put("shareId", d.shareIdOf(userName));
        }
        m.put("supportExt", new com.google.gson.Gson().toJson(d.support));
        List<Object> switches = new ArrayList<>();
        for (Map.Entry<Integer, Integer> s : d.switches.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", s.getKey());
            item.put("enable", s.getValue() == 1);
            switches.add(item);
        }
        m.put("switches", switches);
        if (d.defencePlan != null || d.support.getOrDefault("support_defenceplan", 0) != 0) {
            // a schedule that is off and has no times until one is set
            m.put("defencePlan", d.defencePlan != null ? d.defencePlan : Map.of("enable", 0, "channelNo", 0,
                    "subSerial", d.serial, "weekPlans", new ArrayList<>()));
        }
        m.putAll(d.itemFields);
        PassThroughDevice door = d.model.startsWith("DS-K") ? PassThroughDevice.get(d.serial) : null;
        if (door != null) {
            // the door's state as the list's cards and the door screen read it (1 closed), how long it opens and
            // whether its password is set (the door dialog's pwdStatus)
            Map<String, Object> ext = new LinkedHashMap<>();
            ext.put("status", door.magneticStatus());
            ext.put("openDoorTime", door.doorOpenTime);
            ext.put("pwdStatus", door.doorPassword != null ? 1 : 0);
            m.put("deviceExtStatus", ext);
        }
        return m;
    }

    /** The camera of the channel as the app's camera item reads it, seen by the account. */
    static Map<String, Object> cameraItem(Device d, int channel, String userName) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cameraID", d.serial + "-" + channel);
        m.put("cameraName", d.cameraName(channel));
        m.put("channelNo", channel);
        m.put("deviceSerialNo", d.serial);
        m.put("status", d.online ? 1 : 0);
        m.put("defence", d.defence);
        m.put("fullModel", d.model);
        m.put("added", true);
        if (d.settings.containsKey(channel + "/videoLevel")) {
            m.put("videoLevel", Integer.parseInt(d.settings.get(channel + "/videoLevel")));
        }
        if (d.qualities != null) {
            m.put("capability", d.qualities);
        }
        m.put("isShared", userName.equals(d.owner) ? 0 : 1);
        if (!userName.equals(d.owner)) {
            m.put("permission", d.permissionOf(userName));
        }
        return m;
    }
}
