/*
 * Parcelable pair of sub-serials, one for a detector and one for a camera. Both are kept as
 * strings exactly as set, with plain getters and setters and no checks.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ReportKey;

public class BindCameraItem implements Parcelable {
	/**
	 * 探测器子系列号
	 */
	@ReportKey(value = "detectorSubSerial")
	private String detectorSubSerial;
	/**
	 * 摄像头子系列号
	 */
	@ReportKey(value = "devSubSerial")
	private String devSubSerial;

	public BindCameraItem() {
	}

	public String getDetectorSubSerial() {
		return detectorSubSerial;
	}

	public void setDetectorSubSerial(String detectorSubSerial) {
		this.detectorSubSerial = detectorSubSerial;
	}

	public String getDevSubSerial() {
		return devSubSerial;
	}

	public void setDevSubSerial(String devSubSerial) {
		this.devSubSerial = devSubSerial;
	}

	@Override
	public int describeContents() {
	    return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeString(this.detectorSubSerial);
	    dest.writeString(this.devSubSerial);
	}

	/**
	 * Reads detectorSubSerial first and devSubSerial second, the order writeToParcel writes them.
	 * A null string written by writeString comes back as null.
	 */
	protected BindCameraItem(Parcel in) {
	    this.detectorSubSerial = in.readString();
	    this.devSubSerial = in.readString();
	}

	public static final Creator<BindCameraItem> CREATOR = new Creator<BindCameraItem>() {
	    @Override
	    public BindCameraItem createFromParcel(Parcel source) {
	        return new BindCameraItem(source);
	    }

	    @Override
	    public BindCameraItem[] newArray(int size) {
	        return new BindCameraItem[size];
	    }
	};
}
