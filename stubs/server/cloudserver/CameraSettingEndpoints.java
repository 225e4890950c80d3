// Part of the cloud server stand-in: the settings of a device's cameras that the app's cloud keeps or passes on to the
// device (a camera's live quality and whether it is shown, the alarm schedule, the motion detection sensitivity and
// area, and the same with the speaker and microphone volume as ISAPI requests), held in the device's settings.
package cloudserver;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cloudserver.Devices.Device;

public final class CameraSettingEndpoints {

    private CameraSettingEndpoints() {
    }

    /** A request on a channel of the device (channelNo), which is online. */
    interface ChannelCall {
        Object answer(Request request, Device device, int channel) throws Exception;
    }

    private static CloudServer.Endpoint onChannel(CloudServer server, String serialParam, boolean ownerOnly,
            ChannelCall call) {
        return DeviceEndpoints.onDevice(server, serialParam, ownerOnly, (request, account, d) -> {
            int channel = request.intParam("channelNo", 0);
            if (channel < 1 || channel > d.channels) {
                return CloudServer.result(DeviceEndpoints.NOT_FOUND);
            }
            return d.online ? call.answer(request, d, channel) : CloudServer.result(DeviceEndpoints.OFFLINE);
        });
    }

    public static void register(CloudServer server) {
        // a camera's live quality (0 fluent, 1 standard, 2 HD), one that it plays in (the camera item's capability)
        server.route("/api/camera/setVideoLevel", onChannel(server, "deviceSerial", false, (request, d, channel) -> {
            int level = request.intParam("videoLevel", -1);
            String[] qualities = String.valueOf(d.qualities).split("-");
            if (level < 0 || level >= qualities.length || qualities[level].equals("0")) {
                return CloudServer.result(1);
            }
            d.settings.put(channel + "/videoLevel", String.valueOf(level));
            server.log("device " + d.serial + " camera " + channel + " video level " + level);
            return CloudServer.result(0);
        }));
        // a channel shown (1) or hidden (0)
        server.route("/api/camera/visible", DeviceEndpoints.onDevice(server, "deviceSerialNo", true, (request, account, d) -> {
            int channel = request.intParam("channelNo", 0);
            int visible = request.intParam("visible", -1);
            if (channel < 1 || channel > d.channels || (visible != 0 && visible != 1)) {
                return CloudServer.result(1);
            }
            d.settings.put(channel + "/visible", String.valueOf(visible));
            server.log("device " + d.serial + " camera " + channel + " visible " + visible);
            return CloudServer.result(0);
        }));
        // the alarm schedule of the device named in it (devTimingPlan: CN channel, EL on, SS serial, WP [{WD day, TP
        // [{BT, ET}]}]), given back in its item's defencePlan
        server.route("/api/device/defence/plan2", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            Map<?, ?> given = new com.google.gson.Gson().fromJson(request.param("devTimingPlan", "{}"), Map.class);
            Device d = DeviceEndpoints.devices.bySerial.get(String.valueOf(given.get("SS")));
            if (d == null || !account.userName.equals(d.owner)) {
                return CloudServer.result(DeviceEndpoints.NOT_FOUND);
            }
            if (!d.online) {
                return CloudServer.result(DeviceEndpoints.OFFLINE);
            }
            List<Object> weekPlans = new ArrayList<>();
            for (Object day : given.get("WP") instanceof List ? (List<?>) given.get("WP") : new ArrayList<>()) {
                List<Object> times = new ArrayList<>();
                for (Object time : (List<?>) ((Map<?, ?>) day).get("TP")) {
                    times.add(Map.of("beginTime", ((Map<?, ?>) time).get("BT"), "endTime", ((Map<?, ?>) time).get("ET")));
                }
                weekPlans.add(Map.of("weekDay", ((Number) ((Map<?, ?>) day).get("WD")).intValue(), "timePlan", times));
            }
            Map<String, Object> plan = new LinkedHashMap<>();
            plan.put("enable", given.get("EL") instanceof Number ? ((Number) given.get("EL")).intValue() : 0);
            plan.put("channelNo", given.get("CN") instanceof Number ? ((Number) given.get("CN")).intValue() : 0);
            plan.put("subSerial", d.serial);
            plan.put("weekPlans", weekPlans);
            d.defencePlan = plan;
            server.log("device " + d.serial + " alarm schedule " + plan);
            return CloudServer.result(0);
        });
        // the motion detection sensitivity of each channel that holds one (type "0")
        server.route("/api/device/queryAlgorithmConfig", DeviceEndpoints.onDevice(server, "subSerial", false,
                (request, account, d) -> {
                    List<Object> list = new ArrayList<>();
                    for (int channel = 1; channel <= d.channels; channel++) {
                        if (d.settings.containsKey(channel + "/sensitivity")) {
                            list.add(Map.of("channel", channel, "type", "0", "value",
                                    d.settings.get(channel + "/sensitivity")));
                        }
                    }
                    return CloudServer.result(0, "algorithmList", list);
                }));
        server.route("/api/device/configAlgorithm", onChannel(server, "subSerial", true, (request, d, channel) -> {
            String value = request.param("value", "");
            if (!"0".equals(request.param("type")) || !value.matches("\\d+")) {
                return CloudServer.result(1);
            }
            d.settings.put(channel + "/sensitivity", value);
            server.log("device " + d.serial + " camera " + channel + " sensitivity " + value);
            return CloudServer.result(0);
        }));
        // the motion detection area: the device's grid (width columns, height rows) and its cells, one byte each (1 in
        // the area), in Base64
        server.route("/api/device/queryMotionDetectArea", onChannel(server, "subSerial", false, (request, d, channel) -> {
            Map<String, Object> area = new LinkedHashMap<>();
            area.put("width", d.gridColumns);
            area.put("height", d.gridRows);
            area.put("area", Base64.getEncoder().encodeToString(cells(d, channel)));
            return CloudServer.result(0, "data", area);
        }));
        server.route("/api/device/configMotionDetectArea", onChannel(server, "subSerial", true, (request, d, channel) -> {
            byte[] cells = Base64.getDecoder().decode(request.param("area", ""));
            if (request.intParam("width", 0) != d.gridColumns || request.intParam("height", 0) != d.gridRows
                    || cells.length != d.gridColumns * d.gridRows) {
                return CloudServer.result(1);
            }
            d.settings.put(channel + "/area", Base64.getEncoder().encodeToString(cells));
            server.log("device " + d.serial + " camera " + channel + " area " + d.settings.get(channel + "/area"));
            return CloudServer.result(0);
        }));
        // an ISAPI request that the cloud passes to the device ("METHOD /ISAPI/... CRLF body"): the device's XML answer
        server.route("/api/device/isapi", DeviceEndpoints.onDevice(server, "subSerial", true, (request, account, d) -> {
            if (!d.online) {
                return CloudServer.result(DeviceEndpoints.OFFLINE);
            }
            String data = isapi(d, request.param("transmissionData", ""));
            if (data == null) {
                return CloudServer.result(1);
            }
            server.log("device " + d.serial + " isapi " + request.param("transmissionData", "").split("\r\n")[0]);
            return CloudServer.result(0, "data", data);
        }));
    }

    /** The cells of the channel's area (none in it until one is set). */
    private static byte[] cells(Device d, int channel) {
        String area = d.settings.get(channel + "/area");
        return area != null ? Base64.getDecoder().decode(area) : new byte[d.gridColumns * d.gridRows];
    }

    private static final Pattern ISAPI = Pattern.compile(
            "(GET|PUT) /ISAPI/System/(Video/inputs/channels/(\\d+)/motionDetection|Audio/Audio(Out|In)/channels/(\\d+))\\r\\n(.*)",
            Pattern.DOTALL);

    private static String isapi(Device d, String request) {
        Matcher m = ISAPI.matcher(request);
        if (!m.matches()) {
            return null;
        }
        boolean put = m.group(1).equals("PUT");
        String body = m.group(6);
        int channel = Integer.parseInt(m.group(3) != null ? m.group(3) : m.group(5));
        if (channel < 1 || channel > d.channels) {
            return null;
        }
        if (m.group(3) != null) {
            if (put) {
                String level = element(body, "sensitivityLevel");
                String map = element(body, "gridMap");
                if (level != null) {
                    d.settings.put(channel + "/sensitivity", level);
                }
                if (map != null) {
                    byte[] cells = gridCells(d, map);
                    if (cells == null) {
                        return null;
                    }
                    d.settings.put(channel + "/area", Base64.getEncoder().encodeToString(cells));
                }
                return status(request);
            }
            String level = d.settings.get(channel + "/sensitivity");
            return "<MotionDetection><Grid><rowGranularity>" + d.gridRows + "</rowGranularity><columnGranularity>"
                    + d.gridColumns + "</columnGranularity></Grid><MotionDetectionLayout>"
                    + (level != null ? "<sensitivityLevel>" + level + "</sensitivityLevel>" : "")
                    + "<layout><gridMap>" + gridMap(d, cells(d, channel)) + "</gridMap></layout>"
                    + "</MotionDetectionLayout></MotionDetection>";
        }
        String kind = m.group(4);
        String key = channel + (kind.equals("Out") ? "/speakerVolume" : "/microphoneVolume");
        if (put) {
            String volume = element(body, "volume");
            if (volume == null || !volume.matches("\\d+")) {
                return null;
            }
            d.settings.put(key, volume);
            return status(request);
        }
        String volume = d.settings.get(key);
        return "<Audio" + kind + "><Audio" + kind + "Volumelist>" + (volume == null ? "" : "<Audio" + kind
                + "Volume><type>audio" + (kind.equals("Out") ? "Output" : "Input") + "</type><volume>" + volume
                + "</volume></Audio" + kind + "Volume>") + "</Audio" + kind + "Volumelist></Audio" + kind + ">";
    }

    /** The grid's rows as hex digits, four cells a digit (a row's last digit padded with ones). */
    private static String gridMap(Device d, byte[] cells) {
        StringBuilder map = new StringBuilder();
        for (int row = 0; row < d.gridRows; row++) {
            for (int column = 0; column < d.gridColumns; column += 4) {
                int digit = 0;
                for (int bit = 0; bit < 4; bit++) {
                    digit = digit << 1 | (column + bit < d.gridColumns ? cells[row * d.gridColumns + column + bit] & 1 : 1);
                }
                map.append(Integer.toHexString(digit));
            }
        }
        return map.toString();
    }

    private static byte[] gridCells(Device d, String map) {
        int perRow = (d.gridColumns + 3) / 4;
        if (!map.matches("[0-9a-fA-F]{" + perRow * d.gridRows + "}")) {
            return null;
        }
        byte[] cells = new byte[d.gridColumns * d.gridRows];
        for (int row = 0; row < d.gridRows; row++) {
            for (int column = 0; column < d.gridColumns; column++) {
                int digit = Character.digit(map.charAt(row * perRow + column / 4), 16);
                cells[row * d.gridColumns + column] = (byte) (digit >> (3 - column % 4) & 1);
            }
        }
        return cells;
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    private static String status(String request) {
        return "<ResponseStatus><requestURL>" + request.split(" ")[1].split("\r\n")[0]
                + "</requestURL><statusCode>1</statusCode><statusString>OK</statusString><subStatusCode>ok"
                + "</subStatusCode></ResponseStatus>";
    }
}
