/*
 * Builds the intents that open PlayBackActivity from an alarm, a local device channel, a camera of
 * a device, or with no channel. Each channel path puts a one-element BaseDmInfo list under the
 * extra key PlayBackActivity reads. The entry is marked type 35 for a camera found by serial and
 * channel, or 36 for a local device channel. PlayBackActivity treats every type other than 35 as
 * local. Only the alarm path sets a playback date, so the other paths start at the current time.
 */
package com.hikvision.hikconnect.remoteplayback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elvoro.iVMS.entity.LocalDevice;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.videogo.alarm.AlarmLogInfo;
import com.videogo.alarm.AlarmType;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.BaseDmInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;

import unnamed.CameraManager;
import unnamed.DeviceManager2;

public class RemotePlayBackUtils {
    /**
     * 从告警实体类启动远程回放
     */
    public static void startPlayBackFromAlarm(Activity activity, AlarmLogInfo alarmLogInfo){
        AlarmLogInfo alarm = alarmLogInfo;
        // When the linked alarm has type DETECTOR_IPC_LINK, its serial, channel and time are used
        // instead of the outer alarm's.
        if (alarmLogInfo.linkedAlarm != null && alarmLogInfo.linkedAlarm.getAlarmType() == AlarmType.DETECTOR_IPC_LINK) {
            alarm = alarmLogInfo.linkedAlarm;
        }
        DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(alarm.deviceSerial);

        String serial = alarm.deviceSerial;
        Intent intent = new Intent(activity, PlayBackActivity.class);
        intent.putExtra("com.videogo.EXTRA_ALARM_TIME", alarm.alarmTime);
        intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarm.deviceSerial);
        intent.putExtra("com.videogo.EXTRA_CHANNEL_NO", alarm.channelNo);
        intent.putExtra("com.videogo.EXTRA_ACTIVITY_NAME", activity.getClass().getName());
        intent.putExtra("com.videogo.EXTRA_NETWORK_TIP", false);

        // For the SCP_AXIOM model, the related serial replaces the device serial in both the extra
        // and the channel list. The from-axiom flag is true only when the two serials match.
        if (deviceInfoEx != null && deviceInfoEx.getDeviceModel() == DeviceModel.SCP_AXIOM) {
            intent.putExtra("com.videogoEXTRA_FROM_AXIOM", TextUtils.equals(alarm.deviceSerial, alarm.relatedSerial));
            intent.putExtra("com.videogo.EXTRA_DEVICE_ID", alarm.relatedSerial);
            serial = alarm.relatedSerial;
        }
        // The remote playback screen plays the alarm's channel from the alarm's time.
        ArrayList<BaseDmInfo> channelList = new ArrayList<>();
        BaseDmInfo change = new BaseDmInfo();
        change.type = 35;
        change.channelNo = alarm.channelNo;
        change.deviceSerial = serial;
        channelList.add(change);
        intent.putParcelableArrayListExtra("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", channelList);
        // If the alarm time does not parse, no date is added, and playback starts at the current
        // time.
        Date alarmDate = DateTimeUtil.parseDate(alarm.alarmTime, DateTimeUtil.DATE_TIME);
        if (alarmDate != null) {
            intent.putExtra("com.videogo.EXTRA_PLAYBACK_DATE", DateTimeUtil.toCalendar(alarmDate));
        }
        activity.startActivity(intent);
    }

    /**
     * 进入回放界面
     *
     * @param activity Activity
     */
    public static void startPlayBackActivity(Activity activity) {
        // No channel list is sent, so the activity opens with every screen empty.
        startPlayBackForLocalChannel(activity, null, null);
    }
    /**
     * 通过本地设备启动远程回放
     *
     * @param activity Activity
     */
    public static void startPlayBackForLocalChannel(Activity activity, LocalDevice localDevice, LocalChannel channel) {
        Intent intent = new Intent();
        // Both arguments are needed to add a channel. If either is null, the intent carries no
        // channel list.
        if (channel != null && localDevice != null) {
            ArrayList<BaseDmInfo> channelList = new ArrayList<>();
            BaseDmInfo change = new BaseDmInfo();
            change.deviceId = localDevice.getId();
            change.channelNo = channel.getChannelNo();
            change.streamType = channel.getStreamType();
            // The local device id, channel number and stream type are what PlayBackActivity uses
            // to find the channel again.
            change.type = 36;
            channelList.add(change);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST", channelList);
            intent.putExtras(bundle);
        }
        intent.setClass(activity, PlayBackActivity.class);
        activity.startActivity(intent);
    }
    /**
     * 通过设备ID 启动远程回放
     * @param activity 回放界面回退的Activity
     * @param deviceInfoEx 设备对象
     */
    public static void startPlayBackForCamera(Activity activity,DeviceInfoEx deviceInfoEx,int channelNo){
        // Nothing is started if CameraManager does not know the camera. deviceInfoEx itself must
        // not be null.
        CameraInfoEx cameraInfoEx = CameraManager.getInstance().findCamera(deviceInfoEx.getDeviceSerial(),channelNo);
        if(cameraInfoEx == null){
            return;
        }
        ArrayList<BaseDmInfo> channelList = new ArrayList<>();
        BaseDmInfo change = new BaseDmInfo();
        change.type = 35;
        change.channelNo = channelNo;
        change.deviceSerial = deviceInfoEx.getDeviceSerial();
        channelList.add(change);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("com.videogoEXTRA_CHANNEL_SELECT_CHANNELLIST",channelList);
        Intent intent = new Intent(activity,PlayBackActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("com.videogo.EXTRA_NETWORK_TIP", false);
        activity.startActivity(intent);
    }
}
