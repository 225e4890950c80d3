/*
 * A channel of a locally added device that answers the DeviceState queries, many with fixed
 * values, and converts itself into two other forms: a DBLocalChannel bean for storage and a
 * CameraInfoEx for the camera code. The online flag comes only from setFlag. isUpgrading and the
 * status in toCameraInfo instead look up the owning LocalDevice in LocalDeviceManager by this
 * channel's id. describeConvertPara flattens the main conversion parameters into one comma-joined
 * string, which is stored in the bean and read back in toCameraInfo.
 */
package com.elvoro.iVMS.entity.channel;

import com.elvoro.iVMS.database.bean.DBLocalChannel;
import com.elvoro.iVMS.entity.LocalDevice;
import com.mobile.streamconfig.StreamConfig;
import com.videogo.camera.CameraAbility;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.ChannelAbility;
import com.videogo.camera.ChannelCompress;
import com.videogo.deviceability.ConvertStreamPara;
import com.videogo.util.Utils;

import unnamed.AndroidpnLog;
import unnamed.DeviceState;
import unnamed.LocalDeviceManager;

public class LocalChannel extends BaseChannel implements DeviceState {

    public boolean marked = false;

    public boolean enabled = true;

    /**
     * Null until assigned; toCameraInfo passes it through unchanged into the CameraAbility it
     * builds.
     */
    public StreamConfig streamConfig = null;

    /** How often StreamConfigManager was asked to create streamConfig; only the first ask builds it. */
    public int streamConfigAttempts = 0;

    public final ChannelAbility channelAbility = new ChannelAbility();

    public final ChannelCompress channelCompress = new ChannelCompress();

    /**
     * Null means no main conversion; toDatabaseBean then stores an empty convertPara string.
     */
    public ConvertStreamPara mainConvertPara = null;

    public ConvertStreamPara subConvertPara = null;

    public int displayIndex = 0;

    public boolean encrypted = false;
    /**
     * Written by setFlag and read by isOnline; toCameraInfo ignores it and reports the looked-up
     * device's online state instead.
     */
    private boolean online = false;
    private boolean needRefresh = false;

    public LocalChannel() {
    }

    public LocalChannel(long id, String name, int type, int number, boolean enable) {
        // The serial is passed as empty, so devSerial stays "" until a caller assigns it.
        super(id, "", type, number);
        this.channelName = name;
        this.enabled = enable;
    }

    @Override
    public final String getKey() {
        // The key is the id as decimal text: id 42 gives "42", and an unset id gives "-1".
        return Long.toString(this.id);
    }

    @Override
    public final String getName() {
        return this.channelName;
    }

    @Override
    public final String getSerial() {
        return this.devSerial;
    }

    @Override
    public final int getStatus() {
        // Returns 1 whatever the online flag holds; toCameraInfo computes its own 1-or-2 status
        // from the device.
        return 1;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final void refresh() {
        this.needRefresh = false;
    }

    @Override
    public final boolean isEncrypted() {
        return false;
    }

    @Override
    public final boolean isSupported() {
        // Only channel type 3 counts as supported, the same type that toCameraInfo reports with
        // channel number 0.
        return getChannelType() == 3;
    }

    @Override
    public final boolean isOnline() {
        return this.online;
    }

    @Override
    public final int getVersion() {
        return 0;
    }

    @Override
    public final boolean isUpgrading() {
        // The device is looked up by this channel's id, not by devSerial; if no device is found,
        // the result is false.
        LocalDevice localDevice = LocalDeviceManager.getInstance().getDevice(this.id);
        return localDevice != null && localDevice.isDeviceUpgrading();
    }

    @Override
    public final void setFlag(boolean online) {
        this.online = online;
    }

    public final ChannelCompress getCompress() {
        return this.channelCompress;
    }

    public final DBLocalChannel toDatabaseBean() {
        DBLocalChannel dBLocalChannel = new DBLocalChannel();
        dBLocalChannel.channelNo = getChannelNo();
        dBLocalChannel.channelType = getChannelType();
        dBLocalChannel.streamType = this.streamType;
        dBLocalChannel.id = this.id;
        dBLocalChannel.devSerial = this.devSerial;
        dBLocalChannel.enable = this.enabled;
        dBLocalChannel.marked = this.marked;
        // For example, resolution 5, frame rate 2 and bitrate 7 are stored as "5,2,7", and a null
        // mainConvertPara is stored as "".
        dBLocalChannel.convertPara = describeConvertPara();
        return dBLocalChannel;
    }

    private String describeConvertPara() {
        if (this.mainConvertPara == null) {
            return "";
        }
        ConvertStreamPara convertStreamPara = this.mainConvertPara;
        return convertStreamPara.resolutionId + "," + convertStreamPara.frameRateId + "," + convertStreamPara.bitrateIndex;
    }

    public final CameraInfoEx toCameraInfo() {
        // localDevice may be null when no device is registered under this id; the channel is
        // then reported offline.
        LocalDevice localDevice = LocalDeviceManager.getInstance().getDevice(this.id);
        CameraInfoEx cameraInfoEx = new CameraInfoEx();
        cameraInfoEx.setType(getChannelType());
        // Stream type 0 maps to video level 2, and every other value, including the default 1,
        // maps to level 1.
        if (this.streamType == 0) {
            cameraInfoEx.setVideoLevel(2);
        } else {
            cameraInfoEx.setVideoLevel(1);
        }
        // Type-3 channels report channel number 0 instead of their channelNo.
        if (getChannelType() == 3) {
            cameraInfoEx.setChannelNo(0);
        } else {
            cameraInfoEx.setChannelNo(getChannelNo());
        }
        cameraInfoEx.setDeviceSerial(Utils.formatSerialNo(this.devSerial));
        cameraInfoEx.setCameraName(this.channelName);
        cameraInfoEx.setCameraId(this.devSerial);
        cameraInfoEx.setVisible(this.enabled);
        // An existing but offline device also yields 2; only an online device yields 1.
        cameraInfoEx.setStatus(localDevice != null && localDevice.isOnline() ? 1 : 2);
        CameraAbility cameraAbility = new CameraAbility();
        cameraAbility.channelAbility.setResolutions(this.channelAbility.getResolutions());
        cameraAbility.channelAbility.setSecondaryResolutions(this.channelAbility.getSecondaryResolutions());
        cameraAbility.channelAbility.isHidden = this.channelAbility.isHidden;
        cameraAbility.channelAbility.supported = this.channelAbility.supported;
        // Compression settings are copied only once they are loaded; otherwise the new
        // CameraAbility keeps whatever it starts with.
        if (this.channelCompress.loaded) {
            cameraAbility.channelCompress.copyFrom(this.channelCompress);
        }
        String convertPara = describeConvertPara();
        if (convertPara != null && !convertPara.isEmpty()) {
            String[] split = convertPara.split(",");
            // A non-empty string here was built by describeConvertPara, which joins three values
            // with commas.
            if (split.length == 3) {
                int resolutionId = Integer.parseInt(split[0]);
                int frameRateId = Integer.parseInt(split[1]);
                int bitrateIndex = Integer.parseInt(split[2]);
                AndroidpnLog.logInfo("CameraAbility", resolutionId + "," + frameRateId + "," + bitrateIndex);
                cameraAbility.mainConvertStreamPara = new ConvertStreamPara(resolutionId, frameRateId, bitrateIndex);
            }
        }
        // Assigned after the parsed value, so mainConvertStreamPara always ends up as mainConvertPara
        // itself; the parse above only affects the log.
        cameraAbility.mainConvertStreamPara = this.mainConvertPara;
        cameraAbility.subConvertStreamPara = this.subConvertPara;
        cameraAbility.streamConfig = this.streamConfig;
        cameraInfoEx.cameraAbility = cameraAbility;
        return cameraInfoEx;
    }
}
