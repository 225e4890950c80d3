/*
 * Represents a device reached directly by address and port, and adapts it to IDeviceInfo for the
 * rest of the app. It keeps connection settings, a lock-guarded channel list with a parallel list
 * of enabled channels, alarm output settings and capability data. updateFromDb loads fields from a
 * DBLocalDevice and toDBLocalDevice writes them back, while toDeviceInfoEx builds a DeviceInfoEx
 * from the same data. Passwords are saved per formatted serial number in LocalDevicePreferences,
 * login and logout go through LocalDeviceBusinessImpl, and the SDK login handle is read from
 * userId.
 */
package com.elvoro.iVMS.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_NETCFG_V30;
import com.elvoro.iVMS.base.ByteArrayUtil;
import com.elvoro.iVMS.base.constant.DeviceConstant;
import com.elvoro.iVMS.database.bean.DBLocalDevice;
import com.elvoro.iVMS.entity.channel.BaseChannel;
import com.elvoro.iVMS.entity.channel.LocalChannel;
import com.elvoro.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;
import com.videogo.device.DeviceAbility;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.IDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.DeviceManager2;
import unnamed.LocalDevicePreferences;
import unnamed.DeviceState;
import unnamed.DeviceUpdateManager;
import unnamed.LocalDeviceBusinessImpl;
import unnamed.TypedPreference;

public class LocalDevice extends BaseDevice implements IDeviceInfo
{
	public DeviceConstant.REG_MODE_TYPE_ENUM regMode = DeviceConstant.REG_MODE_TYPE_ENUM.DDNS;
	public String address = "";
	public int port = 8000;
	public int channelCount = 0;
	public int alarmInputNum = 0;
	public int zeroChannelCount = 0;
	public int startChannel = 1;
	public int ipChannelCount = 0;
	public int startDigitalChannel = 33;
	public int localId = -1;
	public int sortIndex = 0;
	/**
	 * Read and written only by toDBLocalDevice and updateFromDb.
	 */
	private int loginMode = 1;
	public String userName = "";

	public String password;
	public String nickname = "";
	public int mediaPort = 7071;
	public int groupId = -1;
	/**
	 * SDK login handle returned by login, getLoginId and getUserId, passed to NET_DVR_GetDVRConfig
	 * and set on DeviceInfoEx; -1 until assigned.
	 */
	public int userId = -1;
	public int deviceOrder = 0;
	/**
	 * Every channel added so far. enabledChannels holds the subset whose enabled flag was true
	 * when added, and both lists are changed only under lock.
	 */
	private final ArrayList<LocalChannel> channels = new ArrayList<LocalChannel>();
	private final ArrayList<LocalChannel> enabledChannels = new ArrayList<LocalChannel>();
	private final Object lock = new Object();
	public int connectCount = 0;
	public int deviceTypeCode;
	/**
	 * Cache of ConnectionDetector.getIpAddress(address), filled on first use and cleared by
	 * setAddress when the address changes.
	 */
	private String resolvedIp;
	/**
	 * sdkPort and httpPort only move between this object and DBLocalDevice; nothing else here
	 * reads them.
	 */
	private int sdkPort;
	private int httpPort;
	
	public final Object syncLock = new Object();
	
	/**
	 * Alarm outputs of the device, guarded by alarmConfigLock; getOutputAlarmConfigs hands out
	 * this same list object.
	 */
	public final ArrayList<OutputAlarmConfig> outputAlarmConfigs = new ArrayList<OutputAlarmConfig>();
	public final Object alarmConfigLock = new Object();
	
	public int selectedIndex = -1;
	public int state = 0;
	private int pendingCount = 0;
	public DeviceConstant.DDNS_DEVICE_SERVER_STATUS ddnsServerStatus = DeviceConstant.DDNS_DEVICE_SERVER_STATUS.NORMAL;

	/**
	 * Its basic, channel and stream abilities and its ability list are copied into the
	 * DeviceAbility built by toDeviceInfoEx.
	 */
	public final LocalDeviceAbility ability = new LocalDeviceAbility();
	
	public final PlaybackConvertDeviceCompress playbackConverter = new PlaybackConvertDeviceCompress();
	
	public long timestamp = 0L;
	
	public String remark = null;
	
	/**
	 * One alarm output's index, name and enabled flag. It is Parcelable, written as the
	 * initialized and enabled bytes, then the name, then the index.
	 */
	public static class OutputAlarmConfig implements Parcelable
	{
		
		public static final Creator<OutputAlarmConfig> CREATOR = new Creator()
		{
			@Override
			public final OutputAlarmConfig[] newArray(int size)
			{
				return new OutputAlarmConfig[size];
			}
			
			@Override
			public final OutputAlarmConfig createFromParcel(Parcel source)
			{
				return new OutputAlarmConfig(source);
			}

		};
		
		/**
		 * Reads fields in exactly the order writeToParcel writes them; changing one side without
		 * the other shifts every later field.
		 */
		protected OutputAlarmConfig(Parcel in)
		{
			initialized = (in.readByte() != 0);
			enabled = (in.readByte() != 0);
			name = in.readString();
			index = in.readInt();
		}
	
		@Override
		public int describeContents()
		{
			return 0;
		}
	
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeByte((byte)(initialized ? 1 : 0));
			dest.writeByte((byte)(enabled ? 1 : 0));
			dest.writeString(name);
			dest.writeInt(index);
		}

		/**
		 * True only for objects built by the public constructor, or read from a parcel that had it
		 * set.
		 */
		private boolean initialized = false;
		public boolean enabled = false;
		public String name = null;
		public int index = -1;
		
		public OutputAlarmConfig(int index, boolean enabled, String name)
		{
			this.index = index;
			this.initialized = true;
			this.enabled = enabled;
			this.name = name;
		}
		
	}
	
	@Override
	public final void setId(long id)
	{
		this.id = id;
	}

	@Override
	public final long getDeviceDbId()
	{
		return getId();
	}

	@Override
	public final String getSerialNumber()
	{
		return serialNumber;
	}

	@Override
	public final void setSerialNumber(String serialNumber)
    {
		this.serialNumber = serialNumber;
    }

	public final void setRegMode(DeviceConstant.REG_MODE_TYPE_ENUM regMode)
	{
		this.regMode = regMode;
	}
	
	/**
	 * The first call looks up address, and later calls return the cached value until setAddress
	 * changes the address. A null lookup result is not cached, so the next call tries again.
	 */
	public final String getResolvedIp()
	{
		if (resolvedIp == null)
		{
			resolvedIp = ConnectionDetector.getIpAddress(address);
		}
		return resolvedIp;
	}

	/**
	 * TextUtils.equals treats two nulls as equal, so setting the same address keeps the cached IP,
	 * while a different one clears it.
	 */
	public final void setAddress(String address)
	{
		if (!TextUtils.equals(this.address, address))
		{
			this.address = address;
			this.resolvedIp = null;
		}
	}

	@Override
	public final String getModel()
	{
		return model;
	}
	
	@Override
	public final void setModel(String model)
	{
		this.model = model;
	}

	public final int getStartDigitalChannel()
	{
		return startDigitalChannel;
	}

	public final int getDeviceTypeCode()
    {
		return deviceTypeCode;
    }
	
	public final void incrementConnectCount()
	{
		connectCount++;
	}

	public final int getLocalId()
	{
		return localId;
	}
	
	public final void setHeartbeatInterval(int heartbeatInterval)
	{
		this.heartbeatInterval = heartbeatInterval;
	}
	
	public final int getHeartbeatInterval()
	{
		return heartbeatInterval;
	}
	
	/**
	 * Heartbeat interval, 5 unless set or loaded from the database, copied into both DBLocalDevice
	 * and DeviceInfoEx.
	 */
	private int heartbeatInterval = 5;

	/**
	 * Looks up the password by the formatted serial number, not the password field. An empty
	 * formatted serial gives an empty string without touching preferences.
	 */
	public final String getSavedPassword()
	{
		if (TextUtils.isEmpty(Utils.formatSerialNo(serialNumber)))
		{
			return "";
		}
		return LocalDevicePreferences.localDeviceVerifyCode.get(Utils.formatSerialNo(serialNumber));
	}

	public final String getPassword()
	{
		return password;
	}

	public final void setPassword(String password)
	{
		this.password = password;
	}

	/**
	 * Stores the password under the formatted serial even when it is empty. It pushes the password
	 * to a matching DeviceInfoEx from DeviceManager2 and to DevPwdUtil only when such a device
	 * exists and the password is not empty. Nothing is stored when the formatted serial is empty.
	 */
	public final void setSavedPassword(String password)
	{
		if (TextUtils.isEmpty(Utils.formatSerialNo(serialNumber)))
		{
			return;
		}
		LocalDevicePreferences.localDeviceVerifyCode.put(Utils.formatSerialNo(serialNumber), password);
		DeviceInfoEx deviceInfoEx = DeviceManager2.getInstance().getDeviceBySerial(Utils.formatSerialNo(serialNumber));
		if (deviceInfoEx == null || TextUtils.isEmpty(password))
		{
			return;
		}
		deviceInfoEx.setPassword(password, false);
		DevPwdUtil.savePassword(Utils.formatSerialNo(serialNumber), password,
						deviceInfoEx.getSupportValue("support_modify_pwd"));
	}

	/**
	 * Two local devices match by address text and port alone, with serial and id ignored; any
	 * other BaseDevice subtype never matches.
	 */
	public final boolean isSameDevice(BaseDevice device)
	{
		if (device instanceof LocalDevice)
		{
			LocalDevice localDevice = (LocalDevice)device;
			return this.address.equals(localDevice.address) && this.port == localDevice.port;
		}
		return false;
	}

	public final void clearChannels()
	{
		synchronized (lock)
		{
			channels.clear();
			enabledChannels.clear();
		}
	}
		
		
	/**
	 * Null or empty input is ignored. Channels are appended without a duplicate check, and enabled
	 * ones also go to enabledChannels, so both lists keep insertion order.
	 */
	public final void addChannels(ArrayList<LocalChannel> channels)
	{
		if (channels == null || channels.isEmpty())
		{
			return;
		}
		
		synchronized (lock)
		{
			for (LocalChannel channel : channels)
			{
				if (channel.enabled)
				{
					this.enabledChannels.add(channel);
				}
			}
			
			this.channels.addAll(channels);
		}
	}

	/**
	 * The argument must be a LocalChannel or the cast throws ClassCastException; otherwise it is
	 * always added and true is returned.
	 */
	public final boolean addChannel(BaseChannel basechannel)
	{
		synchronized (lock)
		{
			LocalChannel channel = (LocalChannel)basechannel;
			if (channel.enabled)
			{
				enabledChannels.add(channel);
			}

			channels.add(channel);
			return true;
		}
	}
	
	/**
	 * Returns the first channel with that number in insertion order, whatever its stream type, or
	 * null if none has it.
	 */
	public final LocalChannel getChannelByNo(int channelNo)
    {
        synchronized (lock)
        {
        	for (LocalChannel channel : channels)
        	{
        		if (channel.getChannelNo() == channelNo)
        		{
        			return channel;
        		} 		
        	}
        	return null;  	
        }
    }
	
	/**
	 * Both stream type and channel number must match; returns the first such channel, or null.
	 */
	public final LocalChannel findChannel(int streamType, int channelNo)
	{
		synchronized (lock)
		{
			for (LocalChannel channel : channels)
			{
				if (streamType == channel.getStreamType() && channel.getChannelNo() == channelNo)
				{
					return channel;
				}
			}
			return null;
		} 
	}
	
	/**
	 * Returns a shallow copy, so callers can iterate or change the list without the lock, while
	 * the channel objects stay shared.
	 */
	public final ArrayList< LocalChannel > getChannels()
	{
		synchronized (lock)
		{
			return (ArrayList<LocalChannel>) channels.clone();
		}
	}
		
	public final int getChannelCount()
	{
		synchronized (lock)
		{
			return channels.size();
		}
	}
	
	/**
	 * Works on a shallow copy of enabledChannels, so the removal never changes the stored list.
	 * With four enabled channels, the preference off and one supported channel, three come back.
	 */
	public final ArrayList<LocalChannel> getEnabledChannels()
	{
		synchronized (lock)
		{
			ArrayList<LocalChannel> ips = (ArrayList<LocalChannel>) enabledChannels.clone();
			// With the preference off, the first matching channel is left out
			if (!TypedPreference.SHOW_PREVIEW_CHANNEL.getValue())
			{
				for (LocalChannel channel : ips)
				{
					if (channel.isSupported())
					{
						ips.remove(channel);
						break;
					}
				}
			}
			return ips;
		}
	}
	
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public final ArrayList<OutputAlarmConfig> getOutputAlarmConfigs()
	{
		synchronized (alarmConfigLock)
		{
			return outputAlarmConfigs;		
		}
	}
	
	/**
	 * Counts after the preference filter, so it can be one less than enabledChannels. The nested
	 * getEnabledChannels call takes the same lock again, which Java's reentrant monitors allow.
	 */
	public final int getEnabledChannelCount()
	{
		synchronized (lock)
		{
			return getEnabledChannels().size();
		}
	}
	
	/**
	 * Copies connection, naming, ordering and channel layout fields into a new DBLocalDevice,
	 * converting regMode to its stored mode value.
	 */
	public final DBLocalDevice toDBLocalDevice()
	{
		DBLocalDevice dbDevice = new DBLocalDevice();
		dbDevice.address = address;
		dbDevice.sdkPort = sdkPort;
		dbDevice.channelNum = channelCount;
		dbDevice.startChannel = startChannel;
		dbDevice.nickname = nickname;
		dbDevice.setLoginName(userName);
		dbDevice.deviceType = type;
		dbDevice.httpPort = httpPort;
		dbDevice.mediaPort = mediaPort;
		dbDevice.groupId = groupId;
		dbDevice.setDeviceId(getId());
		dbDevice.ipChannelNum = ipChannelCount;
		dbDevice.startIpChannel = startDigitalChannel;
		dbDevice.deviceOrder = deviceOrder;
		dbDevice.setDeviceName(getName());
		dbDevice.deviceToken = getDeviceToken();
		dbDevice.port = port;
		dbDevice.regMode = regMode.getModeValue();
		dbDevice.setSerialNo(serialNumber);
		dbDevice.setModel(model);
		dbDevice.sortIndex = sortIndex;
		dbDevice.loginMode = loginMode;
		dbDevice.remark = remark;
		dbDevice.heartbeatInterval = heartbeatInterval;
		// The password saved for this serial is stored, not the in-memory password field.
		dbDevice.password = getSavedPassword();
		return dbDevice;
	}

	/**
	 * Loads the fields toDBLocalDevice writes, except the password. The address goes through
	 * setAddress so that a changed address drops the cached IP. Channels, userId and the password
	 * field are left unchanged.
	 */
	public final void updateFromDb(DBLocalDevice dbDevice)
	{
		setAddress(dbDevice.address);
		this.sdkPort = dbDevice.sdkPort;
		this.channelCount = dbDevice.channelNum;
		this.startChannel = dbDevice.startChannel;
		this.nickname = dbDevice.nickname;
		this.userName = dbDevice.getLoginName();
		this.type = dbDevice.deviceType;
		this.httpPort = dbDevice.httpPort;
		this.mediaPort = dbDevice.mediaPort;
		this.groupId = dbDevice.groupId;
		this.id = dbDevice.getDeviceId();
		this.ipChannelCount = dbDevice.ipChannelNum;
		this.startDigitalChannel = dbDevice.startIpChannel;
		this.deviceOrder = dbDevice.deviceOrder;
		setName(dbDevice.getDeviceName());
		setDeviceToken(dbDevice.deviceToken);
		this.port = dbDevice.port;
		this.regMode = DeviceConstant.REG_MODE_TYPE_ENUM.getMode(dbDevice.regMode);
		serialNumber = dbDevice.getSerialNo();
		model = dbDevice.getModel();
		sortIndex = dbDevice.sortIndex;
		loginMode = dbDevice.loginMode;
		this.remark = dbDevice.remark;
		heartbeatInterval = dbDevice.heartbeatInterval;
	}
	
	@Override
	public final String getDeviceName()
	{
		return getName();
	}

	@Override
	public final List<DeviceState> getCameraList()
	{
		return getChannelList();
	}

	/** The channels come with the login: nothing loads later. */
	@Override
	public final int getCameraLoadStatus()
	{
		return 0;
	}

	/** A local device is not shared. */
	@Override
	public final String getSharerName()
	{
		return null;
	}

	/**
	 * Returns the filtered enabled channels as DeviceState in a new list on each call.
	 */
	public final List<DeviceState> getChannelList()
	{
		synchronized (lock)
		{
			List<DeviceState> result = new ArrayList<DeviceState>();
			result.addAll(this.getEnabledChannels());
			return result;
		}
	}

	/**
	 * Counts enabled channels after the preference filter, the same value getCameraCount returns.
	 */
	@Override
	public final int getChannelNumber()
	{
		return getEnabledChannelCount();
	}

	@Override
	public final GroupTypeEnum getGroupType()
	{
		return GroupTypeEnum.LOCALDEVICE;
	}

	private boolean checked = false;
	
	@Override
	public final boolean isChecked()
    {
	    return checked;
    }

	@Override
	public final void setChecked(boolean flag)
	{
		checked = flag;
	}

	@Override
	public final int getOnlineStatus()
	{
		return 0;
	}

	@Override
	public final void beginUpdateCheck()
	{

	}

	/** A local device is the user's own, never shared. */
	public boolean isShared()
	{
		return false;
	}

	public final int getCameraCount()
	{
		return getEnabledChannelCount();
	}

	/**
	 * More than one enabled channel reads as NVR; one or zero reads as IPC.
	 */
	public final DeviceModel getDeviceModel()
	{
		if(getEnabledChannelCount() > 1)
			return DeviceModel.NVR;
		return DeviceModel.IPC;
	}

	@Override
	public final String getDeviceType()
	{
		return "";
	}

	@Override
	public final String getDeviceId()
	{
		return Long.toString(getId());
	}

	public final String getDeviceKey()
	{
		return getDeviceToken();
	}

	/**
	 * True as soon as any channel from getChannelList reports online; false when that list is
	 * empty.
	 */
	@Override
	public final boolean hasLocalConnection()
	{
		List<DeviceState> states = getChannelList();
		for (DeviceState deviceState : states)
		{
			if (deviceState.isOnline())
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean isRemote()
	{
		return false;
	}

	@Override
	public final boolean isExtraNet()
	{
		return false;
	}

	@Override
	public final String getFirmwareVersion()
	{
		return null;
	}

	/**
	 * Uses the same threshold as getDeviceModel: more than one enabled channel picks the DVR
	 * icons, otherwise the IPC icons, each in an online and an offline form.
	 */
	public final int getIconRes(boolean isonline)
	{
		if (getEnabledChannelCount() > 1)
		{
			return isonline ? R.drawable.home_dvr : R.drawable.home_dvr_offline;
		}
		else
		{
			return isonline ? R.drawable.home_ipc : R.drawable.home_ipc_offline;
		}
	}

	/**
	 * Keeps the channels from getChannelList whose stream type is not 3.
	 */
	public final List<DeviceState> getCameraStates()
	{
		List<DeviceState> all = getChannelList();
		List<DeviceState> result = new ArrayList<DeviceState>();

		for (DeviceState dev : all)
		{
			if (dev.getStreamType() != 3)
			{
				result.add(dev);
			}
		}
		return result;
	}

	@Override
	public final boolean isPermissionRestricted()
	{
		return false;
	}

	@Override
	public final String getDeviceSerial()
	{
		return Utils.formatSerialNo(this.serialNumber);
	}

	@Override
	public final boolean isLocalDevice()
	{
		return true;
	}

	public final int getGroupId()
	{
		return this.groupId;
	}


	public final boolean isSingleChannel()
	{
		return getEnabledChannelCount() == 1;
	}

	/**
	 * Unlike getDeviceSerial and getSerialNo, returns serialNumber without Utils.formatSerialNo.
	 */
	@Override
	public final String getFullSerial()
	{
		return serialNumber;
	}

	public final String getDeviceIp()
	{
		return getResolvedIp();
	}

	public final String getLocalIp()
	{
		return getResolvedIp();
	}

	@Override
	public final int getLoginId()
	{
		return userId;
	}

	/**
	 * Any value returned by LocalDeviceBusinessImpl.isDeviceOnline is not used. The result is
	 * whatever userId holds after that call, and callers such as isUpgradeSupported treat -1 as
	 * failure.
	 */
	@Override
	public final int login()
	{
		LocalDeviceBusinessImpl.getInstance().isDeviceOnline(this);

		return userId;
	}

	@Override
	public final void logout()
	{
		LocalDeviceBusinessImpl.getInstance().logout(this);
	}

	public final boolean isDeviceUpgrading()
	{
		return LocalDeviceBusinessImpl.getInstance().isUpgrading(this);
	}

	/**
	 * Logs in, reads network config 1000 for channel 0 from the SDK, and compares IPv4 strings
	 * with zero bytes trimmed. For example, a resolved IP equal to the first Ethernet address and
	 * different from the PPPoE address gives true. A failed login or config read gives false.
	 */
	@Override
	public final boolean isUpgradeSupported()
	{

		int logId = login();
		if( -1 == logId)
		{
			return false;
		}

		// The finally block logs out on every path after a successful login, including the early
		// false return.
		try
		{
			NET_DVR_NETCFG_V30 structNetCfg_1 = new NET_DVR_NETCFG_V30();
			if( !HCNetSDK.getInstance().NET_DVR_GetDVRConfig(userId,
					1000,
					0,
					structNetCfg_1))
			{
				return false;
			}
			String content_1 = new String(ByteArrayUtil.trimZeroBytes(structNetCfg_1.struEtherNet[0].struDVRIP.sIpV4));
			String content_2 = new String(ByteArrayUtil.trimZeroBytes(structNetCfg_1.struEtherNet[1].struDVRIP.sIpV4));
			String content_3 = new String(ByteArrayUtil.trimZeroBytes(structNetCfg_1.struPPPoE.struPPPoEIP.sIpV4));

			// True when the resolved address is one of the Ethernet addresses and not the PPPoE address
			return (null != getResolvedIp()) && !(getResolvedIp().equals(content_3)) && (getResolvedIp().equals(content_1) || getResolvedIp().equals(content_2));
		}
		finally
		{
			logout();
		}
	}

	public final boolean isUpdating()
	{
		return DeviceUpdateManager.getInstance().isUpdating(this);
	}

	@Override
	public final String getSerialNo()
	{
		return getDeviceSerial();
	}

	@Override
	public final int loginDevice()
	{
		return login();
	}

	@Override
	public final void logoutDevice()
	{
		logout();
	}

	@Override
	public final int getUserId()
	{
		return userId;
	}

	@Override
	public final void endUpdateCheck()
	{

	}

	private boolean tempCheck = false;

	@Override
	public final boolean isTempCheck()
	{
		return tempCheck;
	}

	@Override
	public final void setTempCheck(boolean tempCheck)
	{
		this.tempCheck = tempCheck;
	}

	/**
	 * Builds a new DeviceInfoEx marked as logged in on the LAN, with userId as its handle. The
	 * resolved IP serves as both device and local IP, and port serves as both command ports.
	 */
	public final DeviceInfoEx toDeviceInfoEx()
    {
		DeviceInfoEx deviceInfo = new DeviceInfoEx();
		deviceInfo.setDeviceSerial(Utils.formatSerialNo(this.serialNumber));
		deviceInfo.setDeviceIp(getResolvedIp());
		deviceInfo.setLocalIp(getResolvedIp());

		// The byte casts keep only the low eight bits, so a count of 256 becomes 0 and 200 becomes
		// -56.
		deviceInfo.netDeviceInfo.byChanNum = (byte)channelCount;
		deviceInfo.netDeviceInfo.byStartChan = (byte)startChannel;
        deviceInfo.groupId = groupId;
        deviceInfo.deviceId = Long.toString(getId());
		deviceInfo.netDeviceInfo.byIPChanNum = (byte)ipChannelCount;
		deviceInfo.netDeviceInfo.byStartDChan = (byte)startDigitalChannel;
        deviceInfo.setName(getName());
        deviceInfo.setCmdPort(port);
        deviceInfo.setLocalCmdPort(port);
        deviceInfo.setFullSerial(serialNumber);
        deviceInfo.setModel(model);
        deviceInfo.verifyCode = getDeviceToken();
        deviceInfo.heartbeatInterval = heartbeatInterval;
		deviceInfo.setPassword(getSavedPassword(), false);
        deviceInfo.setLanUserId(userId);
		deviceInfo.setLanLogined(true);

		// basicAbility, channelAbility and streamAbility are assigned by reference, so this device
		// and the new DeviceAbility share those objects.
		DeviceAbility deviceAbility = new DeviceAbility();
		deviceAbility.basicAbility = ability.basicAbility;
		deviceAbility.setAbilityList(ability.getAbilityList());
		deviceAbility.channelAbility = ability.channelAbility;
		deviceAbility.streamAbility = ability.streamAbility;

		deviceInfo.deviceAbility = deviceAbility;


		return deviceInfo;
    }
	
}
