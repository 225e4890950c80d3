/*
 * Runs a rename off the main thread and reports the outcome through the activity's handler. The
 * activity's mode picks the target: 1 renames the device through its DeviceControl and refreshes
 * multi-screen names, 2 posts a camera name to the REST API, and 4 posts a detector name for a
 * device and channel. Any other mode does nothing and still ends as success. A failure reaches the
 * handler as message 1001 carrying the error code, and success as message 1002.
 */
package com.hikvision.hikconnect.devicemgt;

import android.text.TextUtils;

import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cameramgr.UpdateCameraNameReq;
import com.videogo.restful.model.cameramgr.UpdateCameraNameResp;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameReq;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameResp;

import unnamed.AndroidpnLog;
import unnamed.DeviceControl;
import unnamed.LocalInfoManager;
import unnamed.RestApiManager;

/**
 * Worker thread that sends the rename for the activity's current mode.
 */
final class ModifyNameThread extends Thread {
	
	/**
	 * Every input is read from the activity when run executes, not when the thread is built, so
	 * values set between construction and start are the ones used.
	 */
	final ModifyDeviceNameActivity activity;
	
	ModifyNameThread(ModifyDeviceNameActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    public final void run() {
        // 100000 is the code for no error; any caught exception replaces it.
        int errorCode = 100000;
        
        try {
            switch (activity.mode) {
                case 1:
                    // If this call throws VideoGoNetSDKException, the multi-screen name refresh
                    // below is skipped and the error path is taken.
                    activity.infoController.updateDeviceName(
                            activity.deviceInfo.getDeviceSerial(), activity.newName);
                    
                    CameraMgtCtrl.updateMultiScreenName(activity,
                            activity.deviceInfo);
                    break;
                    
                case 2: {
                    DeviceControl controller = activity.infoController;
                    CameraInfoEx camera = activity.cameraInfo;
                    String name = activity.newName;
                    // The checks below only log and break, so a request that is skipped still
                    // counts as a success further down.
                    if (camera == null) {
                        AndroidpnLog.logError("DeviceInfoCtrl", "modifyCameraName-> cameraInfo is null");
                        break;
                    }
                    // Only null and the empty string are rejected here, so a name made only of
                    // spaces passes and is sent.
                    if (name == null || name.equals("")) {
                        AndroidpnLog.logError("DeviceInfoCtrl", "modifyCameraName-> camera name is null");
                        break;
                    }
                    String cameraId = camera.getCameraId();
                    if (cameraId == null || cameraId.equals("")) {
                        AndroidpnLog.logError("DeviceInfoCtrl", "modifyCameraName-> camera id is null");
                        break;
                    }
                    RestApiManager restfulUtils = RestApiManager.getInstance();
                    UpdateCameraName request = new UpdateCameraName();
                    request.setCameraID(cameraId);
                    request.setName(name);
                    // Sends the camera id and name as form fields to the camera rename endpoint;
                    // if it throws, control jumps to the catch and the camera object keeps its old
                    // name.
                    restfulUtils.client.postForm(new UpdateCameraNameReq().buidParams(request), "/api/camera/updateName",
                            new UpdateCameraNameResp());
                    // The cached camera name is updated only after post returns without throwing.
                    camera.setName(name);
                    break;
                }
                    
                case 4: {
                    DeviceControl controller = activity.infoController;
                    // TextUtils.isEmpty treats null and "" alike; the checks run in order, so only
                    // the first missing value is logged.
                    String deviceSerial = activity.peripheralInfo.deviceSerial;
                    String channelSerial = activity.peripheralInfo.channelSerial;
                    String name = activity.newName;
                    // For detectors the name is sent to the server only; no local object is
                    // renamed here.
                    if (TextUtils.isEmpty(deviceSerial)) {
                        AndroidpnLog.logError("DeviceInfoCtrl", "modifyDetectorName -> deviceSerial is empty");
                    } else if (TextUtils.isEmpty(channelSerial)) {
                        AndroidpnLog.logError("DeviceInfoCtrl", "modifyDetectorName -> channelSerial is empty");
                    } else if (TextUtils.isEmpty(name)) {
                        AndroidpnLog.logError("DeviceInfoCtrl", "modifyDetectorName -> name is empty");
                    } else {
                        RestApiManager restfulUtils = RestApiManager.getInstance();
                        UpdateDetectorName request = new UpdateDetectorName();
                        request.setChannelSerial(channelSerial);
                        request.setDeviceSerial(deviceSerial);
                        request.setName(name);
                        // Sends channel serial, device serial and name as form fields to the
                        // detector endpoint.
                        restfulUtils.client.postForm(new UpdateDetectorNameReq().buidParams(request),
                                "/api/device/detector/update", new UpdateDetectorNameResp());
                    }
                    break;
                }
                default:
                    break;
            }
            
        } catch (VideoGoNetSDKException e) {
            errorCode = e.getErrorCode();
        }
        
        // Example: a thrown code 102000 becomes message 1001 with arg1 102000 and arg2 0, and the
        // handler decides what to show.
        if (errorCode != 100000) {
            activity.handler.obtainMessage(1001, errorCode, 0).sendToTarget();
        } else {
            // On success this flag is set before the success message is posted.
            LocalInfoManager.getInstance().pendingUpdate = true;
            
            //提示修改成功
            activity.handler.obtainMessage(1002).sendToTarget();
        }
    }
}
