/*
 * Single shared store of alarm and message logs, kept in several synchronized lists: alarmLogs for
 * the full local list, messageLogs for newly arrived messages, recentLogs, pendingLogs and
 * onlineChangeList. addMessageLogAndNotify puts an arriving log into messageLogs and sends
 * broadcasts. takeMessageLogs later drains every log for one device channel from messageLogs and
 * recentLogs and returns them sorted by time. takeMessageLogs also records that channel in a
 * DisplayTarget, and a later arrival for the same channel then sends an extra display broadcast.
 * hasDuplicateLog lets callers check a log against the pools before adding it, and resetAllLogs
 * empties three of the pools.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.cameralist.CameraUtil;
import com.videogo.pyronix.bean.PyroMsgInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * AlarmLogManager对应的是所有的报警消息
 */
public final class AlarmLogManager {
	/**
	 * Log tag passed to AndroidpnLog when insertAlarmLogs gets a null list.
	 */
	private static final String TAG = "AlarmLogInfoManager";
	/**
	 * 实例隶属
	 */
	private static AlarmLogManager instance = null;
	/**
	 * 本地的所有报警消息
	 */
	public List<AlarmLogInfoEx> alarmLogs = null;
	/**
	 * 获取到的消息池
	 */
	public List<AlarmLogInfoEx> messageLogs = null;
	/**
	 * 最近的消息池
	 */
	public List<AlarmLogInfoEx> recentLogs = null;
	/**
	 * 待处理的消息池
	 */
	public List<AlarmLogInfoEx> pendingLogs = null;

	/**
	 * The latest online/offline notice of each device channel (pushes of type 3)
	 */
	public List<AlarmLogInfoEx> onlineChangeList = null;
	/**
	 * 在查看详情留言的时候需要用到，因为接收到留言消息的时候需要刷新这条留言的界面
	 */
	private DisplayTarget leaveMessageTarget = null;
	/**
	 * 在查看详情报警的时候需要用到，因为接收到报警消息的时候需要刷新这条报警的界面
	 */
	private DisplayTarget alarmMessageTarget = null;

	/**
	 * 单例化
	 */
	public static AlarmLogManager getInstance() {
		// The manager is created lazily on the first call, and each later call returns that same
		// object; there is no lock around the check.
		if (instance == null) {
			instance = new AlarmLogManager();
		}
		return instance;
	}

	/**
	 * 构造方法
	 */
	private AlarmLogManager() {
		// Every pool is wrapped by Collections.synchronizedList, so each single call such as add,
		// get or remove locks the list. Walking a list with an iterator still needs the caller to
		// hold the list's own lock, as the synchronized blocks on messageLogs below do.
		alarmLogs = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());
		messageLogs = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());
		recentLogs = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());
		pendingLogs = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());
		onlineChangeList = Collections.synchronizedList(new ArrayList<AlarmLogInfoEx>());
		// Both targets start with a null serial and channel 0. addMessageLogAndNotify tests the
		// serial with TextUtils.isEmpty, so it sends no display broadcast until takeMessageLogs
		// has filled a target in.
		leaveMessageTarget = new DisplayTarget();
		alarmMessageTarget = new DisplayTarget();
	}

	/**
	 * Returns the live shared list, so changes made by the caller show up in the manager.
	 */
	public List<AlarmLogInfoEx> getAlarmLogs() {
		return alarmLogs;
	}

	/**
	 * 插入报警消息列表
	 * 
	 * @param logList
	 */
	public void insertAlarmLogs(List<AlarmLogInfoEx> logList) {
		// A null input list is logged and ignored, and alarmLogs stays unchanged.
		if (logList == null) {
			AndroidpnLog.logError(TAG, "insertAlarmLog, alarmLogList is null");
			return;
		}

		boolean isExist = false;
		for (int i = 0; i < logList.size(); i++) {
			AlarmLogInfoEx findLog = logList.get(i);
			// The size is read again for each incoming log, so logs appended earlier in this same
			// call are also checked, and duplicates inside logList itself are merged.
			int size = alarmLogs.size();
			isExist = false;
			for (int j = 0; j < size; j++) {
				AlarmLogInfoEx localLog = alarmLogs.get(j);
				// A local log without a logId is matched on serial, channel, alarmType and
				// alarmTime. On a match, the incoming log replaces the local one at the same
				// index. For example, a local entry with no id for channel 1 and an incoming entry
				// with the same four values become one entry, which is the incoming object.
				if (TextUtils.isEmpty(localLog.logId)) {
					if (!localLog.deviceSerial.equals(findLog.deviceSerial))
						continue;
					if (localLog.channelNo != findLog.channelNo)
						continue;
					if (localLog.alarmType != findLog.alarmType)
						continue;
					if (!localLog.alarmTime.equals(findLog.alarmTime))
						continue;
					alarmLogs.set(j, findLog);
					isExist = true;
					break;
				} else {
					// A local log with a logId matches only on a case-insensitive logId match, and
					// then the local entry is kept and the incoming one is dropped. If the
					// incoming logId is null, equalsIgnoreCase returns false, so that log is
					// appended.
					if (localLog.logId.equalsIgnoreCase(findLog.logId)) {
						isExist = true;
						break;
					}
				}
			}
			if (!isExist)
				alarmLogs.add(findLog);
		}
	}

	public void clearAlarmLogs() {
		alarmLogs.clear();
	}

	/**
	 * Removes and returns the first log whose logId matches case-insensitively, or null when the
	 * id is null or nothing matches.
	 */
	public AlarmLogInfoEx removeAlarmLogById(String alarmLogId) {
		int i;

		if (alarmLogId == null) {
			return null;
		}

		int size = alarmLogs.size();

		for (i = 0; i < size; i++) {
			AlarmLogInfoEx alarmLogInfo = alarmLogs.get(i);
			// 本地消息的 logId 可能为空
			if (alarmLogId.equalsIgnoreCase(alarmLogInfo.logId)) {
				alarmLogs.remove(alarmLogInfo);
				return alarmLogInfo;
			}
		}

		return null;
	}

	/**
	 * Sets readState to 1 on every entry of alarmLogs and empties messageLogs, pendingLogs and
	 * recentLogs. alarmLogs and onlineChangeList keep their entries.
	 */
	public void resetAllLogs() {
		for (int i = 0; i < alarmLogs.size(); i++) {
			AlarmLogInfoEx log = alarmLogs.get(i);
			log.readState = 1;
		}
		messageLogs.clear();
		pendingLogs.clear();
		recentLogs.clear();
	}

	/******************************************************
	 * 消息池操作
	 ********************************************************************************************************/
	public List<AlarmLogInfoEx> getMessageLogs() {
		// Returns the live pool, not a copy.
		return messageLogs;
	}

	/**
	 * 获取消息的动作，通过消息类型和索引deviceSerial, channelNo, type
	 * 
	 * @param context
	 * @param deviceSerial
	 * @param channelNo
	 * @param type
	 *            （报警为1，留言为2）
	 * @return 匹配后的消息列表
	 */
	public List<AlarmLogInfoEx> takeMessageLogs(Context context, String deviceSerial, int channelNo, int type) {
		// Type 1 is alarm and 2 is leave message. Logs with msgType 5 match either type.
		List<AlarmLogInfoEx> messages = new ArrayList<AlarmLogInfoEx>();
		// Set as soon as any log is drained, and used only to decide whether the list-change
		// broadcast is sent.
		boolean has = false;

		// Records the channel now on display so that addMessageLogAndNotify can match later
		// arrivals against it. Any type other than 1 or 2 records no target but is still drained
		// below. The target stays set after this call returns.
		if (type == 2) { // 判断类型（报警or留言）
			leaveMessageTarget.serial = deviceSerial;
			leaveMessageTarget.channelNo = channelNo;
		} else if (type == 1) {
			alarmMessageTarget.serial = deviceSerial;
			alarmMessageTarget.channelNo = channelNo;
		}

		// 遍历消息池
		Iterator<AlarmLogInfoEx> iter;
		// The pool's lock is held for the whole iteration, because the iterator of a synchronized
		// list is not itself locked.
		synchronized (messageLogs) {
			iter = messageLogs.iterator();
			while (iter.hasNext()) {
				AlarmLogInfoEx alarmLogInfo = iter.next();
				if (alarmLogInfo.deviceSerial.equalsIgnoreCase(deviceSerial) && alarmLogInfo.channelNo == channelNo) { // 对类型，索引，类型的判断
					if (alarmLogInfo.msgType == type || alarmLogInfo.msgType == 5) {
						has = true;
						// 从消息池中进行匹配，从0加入新的消息池，排序时按照时间排序，然后负责从消息池移除此匹配消息
						messages.add(0, alarmLogInfo);
						// The matched log is removed from the pool, so the same log is handed out
						// only once.
						iter.remove();
					}
				}
			}
		}

		// 遍历最近消息池并移除
		iter = recentLogs.iterator();
		while (iter.hasNext()) {
			AlarmLogInfoEx alarmLogInfo = iter.next();
			if (alarmLogInfo.deviceSerial.equalsIgnoreCase(deviceSerial) && alarmLogInfo.channelNo == channelNo) {
				if (alarmLogInfo.msgType == type || alarmLogInfo.msgType == 5) {
					has = true;
					messages.add(0, alarmLogInfo);
					iter.remove();
				}
			}
		}

		// 消息排序，按照时间排序
		Collections.sort(messages, new Comparator<Object>() {
			public int compare(final Object info1, final Object info2) {
				return CameraUtil.compareTimeStrings(((AlarmLogInfoEx) info1).alarmTime, ((AlarmLogInfoEx) info2).alarmTime);
			}
		});

		// The list-change broadcast goes out only when at least one log was removed and a context
		// was given.
		if (context != null && has) {
			Intent intent = new Intent();
			intent.setAction("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION");
			context.sendBroadcast(intent);
		}

		// Always a new list, and empty when nothing matched.
		return messages;
	}

	public void clearMessageLogs() {
		messageLogs.clear();
	}

	/**
	 * Removes every log with msgType 1. After each removal, i and size are both decremented so the
	 * element that shifted into slot i is checked. For example, with types [1,1,2]: at i=0 the
	 * first 1 is removed giving [1,2]; i=0 again removes the next 1 giving [2]; the 2 is kept and
	 * the loop ends.
	 */
	public void removeAlarmMessageLogs() {
		int size = messageLogs.size();
		for (int i = 0; i < size; i++) {
			AlarmLogInfoEx alarmLogInfo = messageLogs.get(i);
			if (alarmLogInfo.msgType == 1) {
				messageLogs.remove(alarmLogInfo);
				i--;
				size--;
			}
		}
	}

	public void addMessageLogAndNotify(Context context, AlarmLogInfoEx alarmLogInfo) {
		// The log is appended to the pool before any broadcast, so receivers that read messageLogs
		// already see it.
		messageLogs.add(alarmLogInfo);
		if (context != null) {
			// The general change broadcast carries msgType, alarmType, a true new flag and the
			// sound value as extras.
			Intent intent = new Intent();
			intent.putExtra("NOTIFICATION_TYPE", alarmLogInfo.msgType);
			intent.putExtra("ALARM_TYPE", alarmLogInfo.alarmType);
			intent.putExtra("NOTIFICATION_NEW", true);
			intent.putExtra("NOTIFICATION_SOUND", alarmLogInfo.notificationSound);
			intent.setAction("com.vedeogo.action.NOTIFIER_ALARM_LIST_CHANGE_ACTION");
			context.sendBroadcast(intent);
		}

		// A leave message (type 2) for the same serial (case-insensitive) and channel as the
		// target last set by takeMessageLogs gets an extra display broadcast.
		if (alarmLogInfo.msgType == 2
				&& !TextUtils.isEmpty(leaveMessageTarget.serial)
				&& !TextUtils.isEmpty(alarmLogInfo.deviceSerial)
				&& leaveMessageTarget.serial.equalsIgnoreCase(alarmLogInfo.deviceSerial)
				&& leaveMessageTarget.channelNo == alarmLogInfo.channelNo && context != null) {
			Intent intent = new Intent();
			intent.setAction("com.vedeogo.action.LEAVE_MESSAGE_DISPLAY_ACTION");
			context.sendBroadcast(intent);
		}

		// The same target check is made for alarm messages (type 1), against alarmMessageTarget.
		if (alarmLogInfo.msgType == 1
				&& !TextUtils.isEmpty(alarmMessageTarget.serial)
				&& !TextUtils.isEmpty(alarmLogInfo.deviceSerial)
				&& alarmMessageTarget.serial.equalsIgnoreCase(alarmLogInfo.deviceSerial)
				&& alarmMessageTarget.channelNo == alarmLogInfo.channelNo && context != null) {
			Intent intent = new Intent();
			intent.setAction("com.vedeogo.action.ALARM_MESSAGE_DISPLAY_ACTION");
			context.sendBroadcast(intent);
		}

		// A type 5 log with a serial always gets a broadcast carrying a PyroMsgInfo built from it;
		// no display target is checked for this type.
		if (alarmLogInfo.msgType == 5
				&& !TextUtils.isEmpty(alarmLogInfo.deviceSerial) && context != null) {
			Intent intent = new Intent();
			PyroMsgInfo pyroMsgInfo = new PyroMsgInfo();
			pyroMsgInfo.fromAlarmLog(alarmLogInfo);
			intent.putExtra("com.videogo.EXTRA_PYRO_MSG", pyroMsgInfo);
			intent.setAction("com.vedeogo.action.PYRO_MESSAGE_DISPLAY_ACTION");
			context.sendBroadcast(intent);
		}
	}

	/******************************************************
	 * 最近报警操作
	 ********************************************************************************************************/
	public void clearRecentLogs() {
		recentLogs.clear();
	}

	public void addRecentLog(AlarmLogInfoEx alarmLogInfo) {
		// The newest log is inserted at index 0, so recentLogs runs from newest to oldest.
		recentLogs.add(0, alarmLogInfo);
	}

	/**
	 * Returns a new list of the recent logs whose msgType equals type exactly. Unlike
	 * takeMessageLogs, msgType 5 is not treated as matching every type here.
	 */
	public List<AlarmLogInfoEx> getRecentLogsByType(int type) {
		List<AlarmLogInfoEx> sameLogs = new ArrayList<AlarmLogInfoEx>();
		for (int i = 0; i < recentLogs.size(); i++) {
			AlarmLogInfoEx log = recentLogs.get(i);
			if (log.msgType == type)
				sameLogs.add(recentLogs.get(i));
		}

		return sameLogs;
	}

	/******************************************************
	 * 待处理报警记录池操作
	 ********************************************************************************************************/
	public void clearPendingLogs() {
		pendingLogs.clear();
	}

	/*
	 * 检测重复
	 */
	public boolean hasDuplicateLog(AlarmLogInfoEx alarmLogInfo) {
		// A null log is never reported as a duplicate.
		if (alarmLogInfo == null) {
			return false;
		}

		// Two logs count as duplicates when deviceSerial (case-sensitive), eventKey and alarmType
		// are all equal. Types 1 and 2 are checked against messageLogs and recentLogs, type 3
		// against pendingLogs and recentLogs, and every other type, 5 included, is never reported
		// as a duplicate.
		switch (alarmLogInfo.msgType) {
		case 1:
		case 2: {
			Iterator<AlarmLogInfoEx> iter;
			synchronized (messageLogs) {
				iter = messageLogs.iterator();
				while (iter.hasNext()) {
					AlarmLogInfoEx alarmLogInfo2 = iter.next();
					if (alarmLogInfo2.deviceSerial.equals(alarmLogInfo.deviceSerial)
							&& alarmLogInfo2.eventKey.equals(alarmLogInfo.eventKey) && alarmLogInfo2.alarmType == alarmLogInfo.alarmType) {
						return true;
					}
				}
			}

			iter = recentLogs.iterator();
			while (iter.hasNext()) {
				AlarmLogInfoEx alarmLogInfo2 = iter.next();
				if (alarmLogInfo2.deviceSerial.equals(alarmLogInfo.deviceSerial)
						&& alarmLogInfo2.eventKey.equals(alarmLogInfo.eventKey) && alarmLogInfo2.alarmType == alarmLogInfo.alarmType) {
					return true;
				}
			}
			break;
		}
		case 3: {
			Iterator<AlarmLogInfoEx> iter = pendingLogs.iterator();
			while (iter.hasNext()) {
				AlarmLogInfoEx alarmLogInfo2 = iter.next();
				if (alarmLogInfo2.deviceSerial.equals(alarmLogInfo.deviceSerial)
						&& alarmLogInfo2.eventKey.equals(alarmLogInfo.eventKey) && alarmLogInfo2.alarmType == alarmLogInfo.alarmType) {
					return true;
				}
			}

			iter = recentLogs.iterator();
			while (iter.hasNext()) {
				AlarmLogInfoEx alarmLogInfo2 = iter.next();
				if (alarmLogInfo2.deviceSerial.equals(alarmLogInfo.deviceSerial)
						&& alarmLogInfo2.eventKey.equals(alarmLogInfo.eventKey) && alarmLogInfo2.alarmType == alarmLogInfo.alarmType) {
					return true;
				}
			}
			break;
		}
		default:
			break;
		}

		return false;
	}

	/**
	 * Mutable serial and channel pair naming the device channel whose messages are currently on
	 * display.
	 */
	static final class DisplayTarget {
		public String serial;
		public int channelNo;
	}
}
