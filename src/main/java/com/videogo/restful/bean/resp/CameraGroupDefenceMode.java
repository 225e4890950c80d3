/*
 * Holds a group's current defence mode and, for each of the three modes, a list of per-camera
 * statuses. Lookups and updates take a mode constant and a camera serial, pick the matching list,
 * and search it ignoring case. An empty serial or an unknown mode returns DEFENCE_STATUS_UNSET on
 * read and changes nothing on write. Updates edit the stored lists in place, so a list handed in
 * through a setter sees the change.
 */
package com.videogo.restful.bean.resp;

import android.text.TextUtils;

import java.util.List;

import unnamed.ReportKey;

public class CameraGroupDefenceMode {
	/**
	 * The same constants serve as mode selectors for the lookup methods and as values of
	 * defenceStatus. Zero is also what a lookup returns when nothing is found.
	 */
	public static final int DEFENCE_STATUS_UNSET = 0;
	public static final int DEFENCE_STATUS_AT_HOME = 1;
	public static final int DEFENCE_STATUS_OUT_DOOR = 2;
	public static final int DEFENCE_STATUS_SLEEP = 3;
	/**
	 * 分组id
	 */
	@ReportKey(value = "groupId")
	private int groupId;
	/**
	 * 0-未设置 1-在家模式 2-离家模式 3-睡眠模式
	 */
	@ReportKey(value = "defenceStatus")
	private int defenceStatus;
	/**
	 * 布防模式--在家模式(各摄像头布防状态列表)
	 */
	@ReportKey(value = "atHome")
	private List<CameraGroupDefenceStatus> atHome;
	/**
	 * 布防模式--离家模式(各摄像头布防状态列表)
	 */
	@ReportKey(value = "outDoor")
	private List<CameraGroupDefenceStatus> outDoor;
	/**
	 * 布防模式--睡眠模式(各摄像头布防状态列表)
	 */
	@ReportKey(value = "atSleep")
	private List<CameraGroupDefenceStatus> atSleep;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getDefenceStatus() {
		return defenceStatus;
	}

	public void setDefenceStatus(int defenceStatus) {
		this.defenceStatus = defenceStatus;
	}

	public List<CameraGroupDefenceStatus> getAtHome() {
		return atHome;
	}

	public void setAtHome(List<CameraGroupDefenceStatus> atHome) {
		this.atHome = atHome;
	}

	public List<CameraGroupDefenceStatus> getOutDoor() {
		return outDoor;
	}

	public void setOutDoor(List<CameraGroupDefenceStatus> outDoor) {
		this.outDoor = outDoor;
	}

	public List<CameraGroupDefenceStatus> getAtSleep() {
		return atSleep;
	}

	public void setAtSleep(List<CameraGroupDefenceStatus> atSleep) {
		this.atSleep = atSleep;
	}

	/**
	 * Returns the status of the first entry whose serial equals cameraId ignoring case, so "ab12"
	 * finds "AB12". A null list or no match gives DEFENCE_STATUS_UNSET.
	 */
	private int getDefenceStatus(List<CameraGroupDefenceStatus> cgdss, String cameraId) {
		if (cgdss == null) {
			return DEFENCE_STATUS_UNSET;
		}
		for (CameraGroupDefenceStatus item : cgdss) {
			if (item.getSerial().equalsIgnoreCase(cameraId)) {
				return item.getStatus();
			}
		}
		return DEFENCE_STATUS_UNSET;
	}
	
	/**
	 * 查找该相机在指定模式下的布防状态
	 * @param mode 模式类型，如:DEFENCE_STATUS_AT_HOME
	 * @param cameraId 相机序列号
	 * @return 布防状态
	 */
	public int getDefenceStatus(int mode, String cameraId) {
		if (TextUtils.isEmpty(cameraId)) {
			return DEFENCE_STATUS_UNSET;
		}
		// Mode 0, or any value outside 1 to 3, falls through to DEFENCE_STATUS_UNSET.
		switch (mode) {
			case DEFENCE_STATUS_AT_HOME:
				return getDefenceStatus(atHome, cameraId);
			case DEFENCE_STATUS_OUT_DOOR:
				return getDefenceStatus(outDoor, cameraId);
			case DEFENCE_STATUS_SLEEP:
				return getDefenceStatus(atSleep, cameraId);
		}
		return DEFENCE_STATUS_UNSET;
	}

	/**
	 * Overwrites the first matching entry's status, or appends a new entry when none matches. A
	 * null list stays null, so a mode whose list was never set cannot gain entries here.
	 */
	private void setDefenceStatus(List<CameraGroupDefenceStatus> cgdss, String cameraId, int status) {
		if (cgdss == null) {
			return;
		}
		for (CameraGroupDefenceStatus item : cgdss) {
			if (item.getSerial().equalsIgnoreCase(cameraId)) {
				item.setStatus(status);
				return;
			}
		}
		CameraGroupDefenceStatus cgds = new CameraGroupDefenceStatus();
		cgds.setSerial(cameraId);
		cgds.setStatus(status);
		cgdss.add(cgds);
	}

	public void setDefenceStatus(int mode, String cameraId, int status) {
		if (TextUtils.isEmpty(cameraId)) {
			return;
		}
		// Modes other than 1 to 3 match no case and are ignored without any signal to the caller.
		switch (mode) {
			case DEFENCE_STATUS_AT_HOME:
				setDefenceStatus(atHome, cameraId, status);
				break;
			case DEFENCE_STATUS_OUT_DOOR:
				setDefenceStatus(outDoor, cameraId, status);
				break;
			case DEFENCE_STATUS_SLEEP:
				setDefenceStatus(atSleep, cameraId, status);
				break;
		}
	}
}
