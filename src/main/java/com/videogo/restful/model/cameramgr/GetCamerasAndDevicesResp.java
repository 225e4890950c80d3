/*
 * Turns a listing response into a CamerasAndDevices object. After parseResult accepts the text, it
 * reads the camera and device arrays into item beans, then copies the keys object and the stop
 * flag.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.CamerasAndDevices;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页获取摄像机和设备
 */
public class GetCamerasAndDevicesResp extends BaseResponse {

    @Override
    public final Object parseData(String response) throws VideoGoNetSDKException, JSONException {
        // The parseResult call runs first, so an exception it throws stops parsing before any bean
        // is built.
        parseResult(response);
        JSONObject jsonObject = new JSONObject(response);
        CamerasAndDevices camerasAndDevices = new CamerasAndDevices();
        JSONArray cameras = jsonObject.optJSONArray("cameraInfos");
        // optJSONArray yields null when the key is missing or is not an array. The list is then
        // left unset, not set to an empty list.
        if (cameras != null) {
            List<CameraItem> cameraItems = new ArrayList<CameraItem>();
            for (int i = 0; i < cameras.length(); i++) {
                CameraItem cameraItem = new CameraItem();
                // getJSONObject throws JSONException for a non-object element, failing the whole
                // parse. Items keep array order, so two entries give a two-item list.
                ReflectionUtils.populateFromJson(cameras.getJSONObject(i), cameraItem);
                cameraItems.add(cameraItem);
            }
            camerasAndDevices.setCameraItemList(cameraItems);
        }
        JSONArray devices = jsonObject.optJSONArray("deviceInfos");
        if (devices != null) {
            List<DeviceItem> deviceItems = new ArrayList<DeviceItem>();
            for (int i = 0; i < devices.length(); i++) {
                DeviceItem deviceItem = new DeviceItem();
                ReflectionUtils.populateFromJson(devices.getJSONObject(i), deviceItem);
                deviceItems.add(deviceItem);
            }
            camerasAndDevices.setDeviceItemList(deviceItems);
        }
        // optJSONObject yields null when keys is absent, and optBoolean gives false when stop is
        // absent.
        camerasAndDevices.setKeys(jsonObject.optJSONObject("keys"));
        camerasAndDevices.setStop(jsonObject.optBoolean("stop"));
        return camerasAndDevices;
    }
}
