/*
 * Static helpers that filter, gather and convert camera records between favorite items, memory
 * channels, camera states and SimpleDeviceCameraPair. Every helper branches on a type value of 1.
 * Those records are looked up by serial through DeviceManager2 and CameraManager; the others are
 * looked up by numeric id through LocalDeviceManager and LocalDevice. The converters keep the
 * input order, so a list can be turned into pairs and back with positions lined up.
 */
package com.hikvision.hikconnect.others;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.MemoryChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.BaseDmInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.IDeviceInfo;
import com.videogo.pre.model.camera.SimpleDeviceCameraPair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CameraManager;
import unnamed.DeviceManager2;
import unnamed.DeviceState;
import unnamed.FavoriteGroup;
import unnamed.FavoriteItem;
import unnamed.LocalDeviceManager;

/**
 * 摄像头列表的公共处理方法
 */
public class CameraListUtils {
    /**
     * Keeps, in order, only items whose device and channel both resolve in the current managers.
     * For non-1 items the device must be a LocalDevice, because it is cast before the channel
     * lookup.
     */
    public static List<FavoriteItem> filterValidCameras(List<FavoriteItem> cameras) {
        List<FavoriteItem> favoriteChannels = new ArrayList<>();
        for (FavoriteItem item : cameras) {
            IDeviceInfo deviceInfo = null;
            DeviceState channelInfo = null;
            if (item.itemType == 1) {
                deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(item.key);
                channelInfo = CameraManager.getInstance().findCamera(item.key, item.channelIndex);
            } else {
                deviceInfo = LocalDeviceManager.getInstance().getDevice(item.deviceId);
                if (deviceInfo != null)
                    channelInfo = ((LocalDevice) deviceInfo).findChannel(item.channelNo, item.channelIndex);
            }
            if (channelInfo != null && deviceInfo != null) {
                favoriteChannels.add(item);
            }
        }
        return favoriteChannels;
    }

    /**
     * Same filter as for favorite items, applied to memory channels. Local channels are matched by
     * channel type and number.
     */
    public static List<MemoryChannel> filterValidChannels(List<MemoryChannel> channels) {
        List<MemoryChannel> realChannels = new ArrayList<>();
        for (MemoryChannel channel : channels) {
            IDeviceInfo deviceInfo = null;
            DeviceState channelInfo = null;
            if (channel.deviceType == 1) {
                deviceInfo = DeviceManager2.getInstance().getDeviceBySerial(channel.deviceSerial);
                channelInfo = CameraManager.getInstance().findCamera(channel.deviceSerial, channel.channelNo);
            } else {
                deviceInfo = LocalDeviceManager.getInstance().getDevice(channel.deviceDbId);
                if (deviceInfo != null) {
                    channelInfo = ((LocalDevice) deviceInfo).findChannel(channel.channelType, channel.channelNo);
                }
            }
            if (channelInfo != null && deviceInfo != null) {
                realChannels.add(channel);
            }
        }
        return realChannels;
    }

    /**
     * Local devices come first in the result, followed by the devices from DeviceManager2.
     */
    public static List<IDeviceInfo> getAllDevices() {
        List<DeviceInfoEx> netDevices = DeviceManager2.getInstance().getDeviceList();
        ArrayList<LocalDevice> localDevices = LocalDeviceManager.getInstance().getDevices();
        List<IDeviceInfo> devices = new ArrayList<>();

        devices.addAll(localDevices);
        devices.addAll(netDevices);

        return devices;
    }

    // 获取所有的Camera
    public static List<DeviceState> getAllCameras() {
        List<DeviceState> cameras = new ArrayList<>();
        // 本地设置的CameraInfo
        List<LocalChannel> localCameras = LocalDeviceManager.getInstance().getAllChannels();
        // 网络的Camera
        List<CameraInfoEx> netCamera = CameraManager.getInstance().getAllAddedCameras();

        cameras.addAll(localCameras);
        cameras.addAll(netCamera);

        return cameras;
    }

    /**
     * Builds a JSON array with one object per resolved camera, for example
     * [{"subSerial":"<key>","channels":[2]}]. Two channels on one serial therefore produce two
     * objects, not one merged object.
     */
    public static String buildDeviceJson(FavoriteGroup group) {
        List<DeviceState> cameras = new ArrayList<>();
        for (int i = 0; i < group.getItems().size(); i++) {
            FavoriteItem mItem = group.getItems().get(i);
            // Only items of type 1 can contribute to the JSON; items of other types are skipped.
            if (mItem.itemType == 1) {// 网络设备
                DeviceState channelInfo = null;
                if (mItem.itemType == 1) {
                    channelInfo = CameraManager.getInstance().findCamera(mItem.key, mItem.channelIndex);
                } else {
                    LocalDevice localDevice = LocalDeviceManager.getInstance().getDevice(mItem.deviceId);
                    if (localDevice != null) {
                        channelInfo = localDevice.getChannelByNo(mItem.channelIndex);
                    }
                }
                if (channelInfo != null) {
                    cameras.add(channelInfo);
                }
            }
        }

        // An empty string, not "[]", is returned when no item resolves.
        if (cameras.size() == 0) {
            return "";
        } else {
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < cameras.size(); i++) {
                    DeviceState device = cameras.get(i);
                    JSONObject json = new JSONObject();
                    json.put("subSerial", device.getKey());
                    JSONArray channelArray = new JSONArray();
                    channelArray.put(device.getChannelNo());
                    json.put("channels", channelArray);
                    jsonArray.put(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonArray.toString();
        }
    }

    /**
     * Type 1 channels become serial plus channel number; other channels become database id,
     * channel number and channel type.
     */
    public static ArrayList<SimpleDeviceCameraPair> toCameraPairsFromChannels(List<MemoryChannel> channels) {
        ArrayList<SimpleDeviceCameraPair> pairs = new ArrayList<>();
        for (MemoryChannel channel : channels) {
            SimpleDeviceCameraPair pair = null;
            if (channel.deviceType == 1) {
                pair = new SimpleDeviceCameraPair(channel.deviceSerial, channel.channelNo);
            } else {
                pair = new SimpleDeviceCameraPair(channel.deviceDbId, channel.channelNo, channel.channelType);
            }
            pairs.add(pair);
        }
        return pairs;
    }

    /**
     * The output matches the input in size and order. A pair whose device or channel no longer
     * exists becomes a null entry, so callers must check each element.
     */
    public static List<DeviceState> toCameraInfos(List<SimpleDeviceCameraPair> pairs) {
        List<DeviceState> cameras = new ArrayList<>();
        for (SimpleDeviceCameraPair pair : pairs) {
            DeviceState info = null;
            if (pair.isLocal()) {
                LocalDevice localDevice = LocalDeviceManager.getInstance().getDevice(pair.getDeviceDbId());
                if (localDevice != null) {
                    info = localDevice.findChannel(pair.getChannelType(), pair.getChannelNo());
                }
            } else {
                info = CameraManager.getInstance().findCamera(pair.getDeviceSerial(), pair.getChannelNo());
            }
            cameras.add(info);
        }
        return cameras;
    }

    /**
     * For records other than type 1, the key must be a decimal integer that fits in an int, or
     * Integer.parseInt throws NumberFormatException.
     */
    public static List<BaseDmInfo> toDmInfos(List<DeviceState> cameras) {
        List<BaseDmInfo> dmInfos = new ArrayList<>();
        for (DeviceState camera : cameras) {
            BaseDmInfo baseDmInfo = new BaseDmInfo();
            baseDmInfo.streamType = camera.getStreamType();
            baseDmInfo.channelNo = camera.getChannelNo();

            if (camera.getType() == 1) {
                baseDmInfo.type = 35;
                baseDmInfo.deviceSerial = camera.getKey();
            } else {
                baseDmInfo.type = 36;
                baseDmInfo.deviceId = Integer.parseInt(camera.getKey());
            }
            dmInfos.add(baseDmInfo);
        }
        return dmInfos;
    }

    /**
     * Network items are keyed by serial and channel index; local items are keyed by device id,
     * channel index and the item's channelNo.
     */
    public static ArrayList<SimpleDeviceCameraPair> toCameraPairs(List<FavoriteItem> items) {
        ArrayList<SimpleDeviceCameraPair> mCameraPair = new ArrayList<>();
        // 网络设备与本地设备使用的key不同, 此处处理
        for (FavoriteItem item : items) {
            SimpleDeviceCameraPair pair = null;
            if (item.itemType == 1) {
                pair = new SimpleDeviceCameraPair(item.key, item.channelIndex);
            } else {
                pair = new SimpleDeviceCameraPair(item.deviceId, item.channelIndex, item.channelNo);
            }
            mCameraPair.add(pair);
        }
        return mCameraPair;
    }

    /**
     * Local camera keys go through Long.parseLong and must be numeric. The stream type is passed
     * as the third constructor argument.
     */
    public static ArrayList<SimpleDeviceCameraPair> toCameraPairsFromCameras(List<DeviceState> cameras) {
        ArrayList<SimpleDeviceCameraPair> pairs = new ArrayList<>();
        for (DeviceState camera : cameras) {
            SimpleDeviceCameraPair pair = null;
            if (camera.getType() == 1) {
                pair = new SimpleDeviceCameraPair(camera.getKey(), camera.getChannelNo());
            } else {
                pair = new SimpleDeviceCameraPair(Long.parseLong(camera.getKey()), camera.getChannelNo(),
                        camera.getStreamType());
            }
            pairs.add(pair);
        }
        return pairs;
    }

    /**
     * Single-camera form of toCameraPairsFromCameras, with the same parsing rule for non-1 keys.
     */
    public static SimpleDeviceCameraPair toCameraPair(DeviceState camera) {
        SimpleDeviceCameraPair pair = null;
        if (camera.getType() == 1) {
            pair = new SimpleDeviceCameraPair(camera.getKey(), camera.getChannelNo());
        } else {
            pair = new SimpleDeviceCameraPair(Long.parseLong(camera.getKey()), camera.getChannelNo(),
                    camera.getStreamType());
        }
        return pair;
    }
}
