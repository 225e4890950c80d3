// Part of the cloud server stand-in: what the device list asks besides its pages (the devices' P2P servers, the
// count and list of shares received) and the answers to a share (accept, reject), on the devices of DeviceEndpoints.
package cloudserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import cloudserver.Devices.Device;

public final class DeviceListEndpoints {

    /** A share of a device that its owner gave to another account, not yet answered there. */
    public static final class Share {
        public final int id;
        public final Device device;
        public final String from;
        public final String to;
        /** The rights it gives (the app's CameraPermission bits). */
        public final int permission;
        public final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        Share(int id, Device device, String from, String to, int permission) {
            this.id = id;
            this.device = device;
            this.from = from;
            this.to = to;
            this.permission = permission;
        }
    }

    /** The shares given and not yet answered, in the order given. */
    public static final List<Share> shares = new CopyOnWriteArrayList<>();
    static final AtomicInteger nextShareId = new AtomicInteger(1);

    private DeviceListEndpoints() {
    }

    /** The owner of the device shares it with the account (user name), with every right. */
    public static Share share(Device device, String to) {
        return share(device, to, Devices.ALL_RIGHTS);
    }

    /** The owner of the device shares it with the account (user name), with the rights given (CameraPermission bits). */
    public static Share share(Device device, String to, int permission) {
        Share share = new Share(nextShareId.getAndIncrement(), device, device.owner, to, permission);
        shares.add(share);
        return share;
    }

    private static List<Share> sharesTo(String userName) {
        List<Share> list = new ArrayList<>();
        for (Share share : shares) {
            if (share.to.equals(userName) && share.from.equals(share.device.owner)) {
                list.add(share);
            }
        }
        return list;
    }

    private static Share shareTo(String userName, int id) {
        for (Share share : sharesTo(userName)) {
            if (share.id == id) {
                return share;
            }
        }
        return null;
    }

    public static void register(CloudServer server) {
        // the P2P servers of the devices named (comma-separated serials): the stand-in cloud runs none
        server.route("/api/p2p/devices", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            Map<String, List<Object>> infos = new LinkedHashMap<>();
            for (String serial : request.param("deviceSerials", "").split(",")) {
                Device d = DeviceEndpoints.devices.bySerial.get(serial.trim());
                if (d != null && d.seenBy(account.userName)) {
                    infos.put(d.serial, new ArrayList<>());
                }
            }
            return CloudServer.result(0, "p2pInfos", infos);
        });
        server.route("/api/device/share/news/count", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            return CloudServer.result(0, "count", sharesTo(account.userName).size());
        });
        // the shares given to the account, a page of them (pageStart counts pages)
        server.route("/api/device/share/news", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            List<Share> list = sharesTo(account.userName);
            int pageSize = Math.max(1, request.intParam("pageSize", 10));
            int from = Math.max(0, request.intParam("pageStart", 0)) * pageSize;
            List<Object> infos = new ArrayList<>();
            for (int i = from; i < list.size() && i < from + pageSize; i++) {
                Share share = list.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("shareId", share.id);
                m.put("subSerial", share.device.serial);
                m.put("deviceName", share.device.name);
                m.put("owner", share.from);
                m.put("shareTime", share.time);
                infos.add(m);
            }
            return CloudServer.result(0, "shareInfos", infos, "stop", from + pageSize >= list.size());
        });
        // the account takes the share: the device is then seen by it, with its cameras
        server.route("/api/device/share/accept", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            Share share = shareTo(account.userName, request.intParam("shareId", 0));
            if (share == null) {
                return CloudServer.result(DeviceEndpoints.NOT_FOUND);
            }
            shares.remove(share);
            Device d = share.device;
            d.sharedWith.add(account.userName);
            d.permissions.put(account.userName, share.permission);
            d.shareIds.put(account.userName, share.id);
            server.log("device " + d.serial + " shared by " + share.from + " with " + account.userName);
            List<Object> cameras = new ArrayList<>();
            for (int channel = 1; channel <= d.channels; channel++) {
                cameras.add(Devices.cameraItem(d, channel, account.userName));
            }
            return CloudServer.result(0, "cameraInfos", cameras, "deviceInfo", Devices.deviceItem(d, account.userName));
        });
        server.route("/api/device/share/reject", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            Share share = shareTo(account.userName, request.intParam("shareId", 0));
            if (share == null) {
                return CloudServer.result(DeviceEndpoints.NOT_FOUND);
            }
            shares.remove(share);
            return CloudServer.result(0);
        });
    }
}
