/*
 * Describes one shared video: its owner, when it was added and updated, its cover, play and share
 * URLs, its view, comment and favour counts, its location and its length. Every field is public
 * and tagged with a ReportKey name, except hasAvatar, a local flag that starts true.
 * getDisplayUserName picks the name to show. The Parcelable methods copy every field across a
 * Parcel, hasAvatar included.
 */
package com.videogo.restful.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.ReportKey;

public class BaseVideoInfo implements Parcelable {
	@ReportKey(value = "videoType")
	public int videoType;
	/**
	 * 视频id
	 */
	@ReportKey(value = "videoId")
	public String videoId;

	/**
	 * 用户id
	 */
	@ReportKey(value = "ownerId")
	public String ownerId;

	/**
	 * 用户名称
	 */
	@ReportKey(value = "ownerName")
	public String ownerName;

	/**
	 * 用户昵称
	 */

	@ReportKey(value = "nickname")
	public String nickname;

	/**
	 * 用户头像
	 */
	@ReportKey(value = "ownerAvatar")
	public String ownerAvatar;

	/**
	 * 本地参数，是否有头像
	 */
	public boolean hasAvatar = true;

	/**
	 * 添加时间
	 */
	@ReportKey(value = "addTime")
	public long addTime;

	/**
	 * 最近更新时间
	 */
	@ReportKey(value = "updateTime")
	public long updateTime;

	/**
	 * 视频封面url
	 */
	@ReportKey(value = "videoCoverUrl")
	public String videoCoverUrl;

	/**
	 * 标题
	 */
	@ReportKey(value = "title")
	public String title;

	/**
	 * 摘要
	 */
	@ReportKey(value = "meno")
	public String meno;

	/**
	 * 分享url
	 */
	@ReportKey(value = "shareUrl")
	public String shareUrl;

	/**
	 * 播放url
	 */
	@ReportKey(value = "playUrl")
	public String playUrl;

	/**
	 * 视频观看量
	 */
	@ReportKey(value = "statPlay")
	public int statPlay;

	/**
	 * 评论个数
	 */
	@ReportKey(value = "statComment")
	public int statComment;

	/**
	 * 点赞数量
	 */
	@ReportKey(value = "statfavour")
	public int statfavour;

	/**
	 * 视频状态
	 */
	@ReportKey(value = "videoStatus")
	public String videoStatus;

	/**
	 * 经度
	 */
	@ReportKey(value = "longitude")
	public String longitude;

	/**
	 * 纬度
	 */
	@ReportKey(value = "latitude")
	public String latitude;

	/**
	 * 视频时长
	 */
	@ReportKey(value = "videoLength")
	public int videoLength;

	public BaseVideoInfo() {
	}

	/**
	 * Prefers nickname and falls back to ownerName when nickname is null or empty. For nickname ""
	 * and ownerName "abc" it returns "abc". When both are missing, it returns ownerName as it
	 * stands, which may be null.
	 */
	public String getDisplayUserName() {
		if (TextUtils.isEmpty(nickname)) {
			return ownerName;
		}

		return nickname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in one fixed order that the Parcel constructor reads back one for one. A
	 * new field has to go in at the same position in both places, or every later read shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.videoType);
		dest.writeString(this.videoId);
		dest.writeString(this.ownerId);
		dest.writeString(this.ownerName);
		dest.writeString(this.nickname);
		dest.writeString(this.ownerAvatar);
		// The flag travels as one byte, 1 for true and 0 for false. The reader treats any non-zero
		// byte as true.
		dest.writeByte(this.hasAvatar ? (byte) 1 : (byte) 0);
		dest.writeLong(this.addTime);
		dest.writeLong(this.updateTime);
		dest.writeString(this.videoCoverUrl);
		dest.writeString(this.title);
		dest.writeString(this.meno);
		dest.writeString(this.shareUrl);
		dest.writeString(this.playUrl);
		dest.writeInt(this.statPlay);
		dest.writeInt(this.statComment);
		dest.writeInt(this.statfavour);
		dest.writeString(this.videoStatus);
		dest.writeString(this.longitude);
		dest.writeString(this.latitude);
		dest.writeInt(this.videoLength);
	}

	protected BaseVideoInfo(Parcel in) {
		this.videoType = in.readInt();
		this.videoId = in.readString();
		this.ownerId = in.readString();
		this.ownerName = in.readString();
		this.nickname = in.readString();
		this.ownerAvatar = in.readString();
		this.hasAvatar = in.readByte() != 0;
		this.addTime = in.readLong();
		this.updateTime = in.readLong();
		this.videoCoverUrl = in.readString();
		this.title = in.readString();
		this.meno = in.readString();
		this.shareUrl = in.readString();
		this.playUrl = in.readString();
		this.statPlay = in.readInt();
		this.statComment = in.readInt();
		this.statfavour = in.readInt();
		this.videoStatus = in.readString();
		this.longitude = in.readString();
		this.latitude = in.readString();
		this.videoLength = in.readInt();
	}

	public static final Creator<BaseVideoInfo> CREATOR = new Creator<BaseVideoInfo>() {
		@Override
		public BaseVideoInfo createFromParcel(Parcel source) {
			return new BaseVideoInfo(source);
		}

		@Override
		public BaseVideoInfo[] newArray(int size) {
			return new BaseVideoInfo[size];
		}
	};
}
