// Part of the cloud server stand-in: the PTZ preset endpoint of the app's cloud. It keeps each camera's presets (set,
// cleared, gone to) in memory for the run and answers each command from them.
package cloudserver;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import cloudserver.Devices.Device;

public final class PresetEndpoints {

    /** A preset not set was cleared or gone to. */
    static final int PARAMETER_ERROR = 1021;

    /** By camera (serial/channel): the presets set, and the one the camera last went to. */
    private static final Map<String, Set<Integer>> PRESETS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> AT = new ConcurrentHashMap<>();

    private PresetEndpoints() {
    }

    /** The presets set on the camera, in order. */
    public static synchronized Set<Integer> presetsOf(String serial, int channel) {
        return new TreeSet<>(PRESETS.getOrDefault(serial + "/" + channel, new TreeSet<>()));
    }

    /** The preset the camera last went to, or null. */
    public static Integer presetAt(String serial, int channel) {
        return AT.get(serial + "/" + channel);
    }

    public static void register(CloudServer server) {
        // configPreset SET_PRESET / CLE_PRESET / GOTO_PRESET of the preset index on the channel of the device subSerial
        server.route("/api/device/preset/config", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            Device device = DeviceEndpoints.devices.bySerial.get(request.param("subSerial", ""));
            if (device == null || !device.seenBy(account.userName)) {
                return CloudServer.result(DeviceEndpoints.NOT_FOUND);
            }
            if (!device.online) {
                return CloudServer.result(DeviceEndpoints.OFFLINE);
            }
            String camera = device.serial + "/" + request.intParam("channelNo", 1);
            int index = request.intParam("index", 0);
            String mode = request.param("configPreset", "");
            synchronized (PresetEndpoints.class) {
                Set<Integer> presets = PRESETS.computeIfAbsent(camera, k -> new TreeSet<>());
                if (mode.equals("SET_PRESET")) {
                    presets.add(index);
                } else if (!presets.contains(index) || !mode.equals("CLE_PRESET") && !mode.equals("GOTO_PRESET")) {
                    return CloudServer.result(PARAMETER_ERROR);
                } else if (mode.equals("CLE_PRESET")) {
                    presets.remove(index);
                } else {
                    AT.put(camera, index);
                }
            }
            return CloudServer.result(0);
        });
    }
}
