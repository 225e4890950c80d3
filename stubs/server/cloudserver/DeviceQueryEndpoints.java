// Part of the cloud server stand-in: a device's storage page (its link to the recorder it belongs to, its cloud
// storage), a base station's channels (their Wi-Fi signal and firmware updates), leaving a device shared with the
// account, and an encrypted device's key given for the SMS code of a device operation; on the devices of DeviceEndpoints.
package cloudserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cloudserver.Devices.Device;

public final class DeviceQueryEndpoints {

    private DeviceQueryEndpoints() {
    }

    public static void register(CloudServer server) {
        // the device leaves the recorder it belongs to (ipcSerial, the account's own), which its item names
        server.route("/api/device/deleteIpc", DeviceEndpoints.onDevice(server, "deviceSerial", true, (request, account, d) -> {
            Device recorder = DeviceEndpoints.devices.bySerial.get(request.param("ipcSerial", ""));
            if (recorder == null || !account.userName.equals(recorder.owner)
                    || !recorder.serial.equals(d.itemFields.get("belongSerial"))) {
                return CloudServer.result(DeviceEndpoints.NOT_FOUND);
            }
            d.itemFields.remove("belongSerial");
            server.log("device " + d.serial + " unlinked from " + recorder.serial);
            return CloudServer.result(0);
        }));
        // the cloud storage of one channel of the device; a channel whose storage was never opened: not found
        server.route("/api/cloud/cloudDevice/get", DeviceEndpoints.onDevice(server, "serial", false, (request, account, d) -> {
            Integer status = d.cloudStorage.get(request.intParam("channelNo", 0));
            return status == null ? CloudServer.result(DeviceEndpoints.NOT_FOUND) : CloudServer.result(0, "status", status);
        }));
        // each channel's Wi-Fi signal, as its camera reports it
        server.route("/api/device/channel/net", DeviceEndpoints.onDevice(server, "subSerial", false, (request, account, d) -> {
            List<Object> infos = new ArrayList<>();
            for (Map.Entry<Integer, Integer> sign : d.wifiSigns.entrySet()) {
                infos.add(Map.of("channel", sign.getKey(), "wifiSign", sign.getValue()));
            }
            return CloudServer.result(0, "deviceChannelNetInfos", infos);
        }));
        // each channel's firmware state: code 1 where the cloud offers its camera a newer firmware, else 0
        server.route("/api/device/channel/upgrade", DeviceEndpoints.onDevice(server, "subSerial", false, (request, account, d) -> {
            List<Object> status = new ArrayList<>();
            for (int channel = 1; channel <= d.channels; channel++) {
                status.add(Map.of("code", d.channelUpdates.contains(channel) ? 1 : 0));
            }
            return CloudServer.result(0, "status", status);
        }));
        // the account leaves the share of a device shared with it, named by its id: the device leaves its list
        server.route("/api/device/share/quit", request -> {
            Accounts.Account account = server.accounts.of(request);
            if (account == null) {
                return CloudServer.result(DeviceEndpoints.SESSION_INVALID);
            }
            for (Device d : DeviceEndpoints.devices.of(account.userName)) {
                Integer shareId = d.shareIds.get(account.userName);
                if (d.sharedWith.contains(account.userName) && shareId != null
                        && String.valueOf(shareId).equals(request.param("shareId"))) {
                    d.sharedWith.remove(account.userName);
                    d.permissions.remove(account.userName);
                    d.shareIds.remove(account.userName);
                    server.log("device " + d.serial + " share left by " + account.userName);
                    return CloudServer.result(0);
                }
            }
            return CloudServer.result(DeviceEndpoints.NOT_FOUND);
        });
        // the device's encryption key (the password it was encrypted with, else its verify code), for the SMS code
        // of a device operation that the cloud sent the account
        server.route("/api/device/queryEncryptKey", DeviceEndpoints.onDevice(server, "deviceSerial", false, (request, account, d) -> {
            String code = request.param("smsCode", "");
            if (code.isEmpty() || !code.equals(DeviceEndpoints.devices.smsCodes.get(account.userName))) {
                return CloudServer.result(DeviceEndpoints.WRONG_SMS_CODE);
            }
            DeviceEndpoints.devices.smsCodes.remove(account.userName);
            return CloudServer.result(0, "encryptKey", d.encryptPwd != null ? d.encryptPwd : d.verifyCode);
        }));
    }
}
