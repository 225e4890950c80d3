/*
 * Describes one device channel shared with a friend: serial, channel, share time window,
 * permission and cover, with ReportKey names on the reported fields. It can also hold the
 * DeviceInfoEx and CameraInfoEx it was built from, and setDeviceCamera derives the serial and
 * channel from them. The whole object, including those two and the nested ShareTime, travels
 * between Android components as a Parcelable, so reading and writing must keep the same field
 * order.
 */
package com.videogo.restful.bean.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceCameraPair;
import com.videogo.device.DeviceInfoEx;

import unnamed.ReportKey;

@ReportKey
public class ShareFriendDeviceItem implements Parcelable {

	@ReportKey(value = "subSerial")
	private String deviceSerial;
	@ReportKey(value = "channelNo")
	private int channelNo;
	@ReportKey(value = "shareTime")
	private ShareTime shareTime;
	@ReportKey(value = "permission")
	private int permission; // 权限
	/**
	 * cover, device and camera carry no ReportKey name, unlike the four fields above, yet all
	 * seven are written to the parcel.
	 */
	private String cover;
	private DeviceInfoEx device;
	private CameraInfoEx camera;

	public ShareFriendDeviceItem() {

	}

	public String getDeviceSerial() {
		return deviceSerial;
	}

	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}

	public int getChannelNo() {
		return channelNo;
	}

	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}

	public ShareTime getShareTime() {
		return shareTime;
	}

	public void setShareTime(ShareTime shareTime) {
		this.shareTime = shareTime;
	}

	public int getPermission() {
		return permission;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public CameraInfoEx getCamera() {
		return camera;
	}

	public DeviceInfoEx getDevice() {
		return device;
	}
	
	/**
	 * Takes both objects from the pair and derives the keyed fields from them: a null device gives
	 * a null serial, and a null camera gives channel 0. dc itself must not be null.
	 */
	public void setDeviceCamera(DeviceCameraPair dc) {
		device = dc.device;
		camera = dc.camera;
		deviceSerial = device == null ? null : device.getDeviceSerial();
		channelNo = camera == null ? 0 : camera.getChannelNo();
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. shareTime, device and camera go
	 * through readValue with their own class loaders and come back null if null was written.
	 */
	protected ShareFriendDeviceItem(Parcel in) {
		deviceSerial = in.readString();
		channelNo = in.readInt();
		shareTime = (ShareTime) in.readValue(ShareTime.class.getClassLoader());
		permission = in.readInt();
		cover = in.readString();
		device = (DeviceInfoEx) in.readValue(DeviceInfoEx.class.getClassLoader());
		camera = (CameraInfoEx) in.readValue(CameraInfoEx.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(deviceSerial);
		dest.writeInt(channelNo);
		// writeValue is used for these three objects so that null is accepted; it needs each
		// object to be a type Parcel can write, such as a Parcelable.
		dest.writeValue(shareTime);
		dest.writeInt(permission);
		dest.writeString(cover);
		dest.writeValue(device);
		dest.writeValue(camera);
	}

	/**
	 * Creator that Parcelable requires; it delegates to the protected Parcel constructor.
	 */
	public static final Parcelable.Creator<ShareFriendDeviceItem> CREATOR = new Parcelable.Creator<ShareFriendDeviceItem>() {
		@Override
		public ShareFriendDeviceItem createFromParcel(Parcel source) {
			return new ShareFriendDeviceItem(source);
		}

		@Override
		public ShareFriendDeviceItem[] newArray(int size) {
			return new ShareFriendDeviceItem[size];
		}
	};
	
	/**
	 * Share time window holding start, end and period as plain strings. Both constructors are
	 * public, and the parcel order is startTime, endTime, sharePeriod.
	 */
	@ReportKey
	public static class ShareTime implements Parcelable {
		@ReportKey(value = "startTime")
		private String startTime;
		@ReportKey(value = "endTime")
		private String endTime;
		@ReportKey(value = "sharePeriod")
		private String sharePeriod;

		public ShareTime(){
			
		}
		
		public ShareTime(String startTime, String endTime, String sharePeriod) {
			this.startTime = startTime;
			this.endTime = endTime;
			this.sharePeriod = sharePeriod;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getSharePeriod() {
			return sharePeriod;
		}

		public void setSharePeriod(String sharePeriod) {
			this.sharePeriod = sharePeriod;
		}

		/**
		 * Must read the three strings in the same order writeToParcel writes them.
		 */
		protected ShareTime(Parcel in) {
			startTime = in.readString();
			endTime = in.readString();
			sharePeriod = in.readString();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(startTime);
			dest.writeString(endTime);
			dest.writeString(sharePeriod);
		}

		public static final Parcelable.Creator<ShareTime> CREATOR = new Parcelable.Creator<ShareTime>() {
			@Override
			public ShareTime createFromParcel(Parcel source) {
				return new ShareTime(source);
			}

			@Override
			public ShareTime[] newArray(int size) {
				return new ShareTime[size];
			}
		};
	}
}
