/*
 * Searches a device for the recording files of one channel within a time window and stores the
 * found ranges and their overall start and stop on that channel. It uses the HCNetSDK in a fixed
 * order: NET_DVR_FindFile_V30 opens a search handle, NET_DVR_FindNextFile_V30 is polled until a
 * terminal state, and NET_DVR_FindClose_V30 releases the handle. Failures are reported through
 * AppErrorManager and a false return. Callers obtain the single shared instance through
 * getInstance.
 */
package com.elvoro.iVMS.business.channel;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.elvoro.iVMS.entity.channel.LocalChannel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import unnamed.AndroidpnLog;
import unnamed.AppErrorManager;
import unnamed.CalendarRange;
import unnamed.RecordSearchFilter;

public class LocalChannelBusiness extends BaseChannelBusiness implements
		RecordSearchFilter {

	/**
	 * Created lazily on first request; the synchronized getInstance keeps concurrent first calls
	 * from building two instances.
	 */
	private static RecordSearchFilter instance = null;

	public synchronized static RecordSearchFilter getInstance() {
		if (instance == null) {
			instance = new LocalChannelBusiness();
		}

		return instance;
	}

	/**
	 * 搜索通道录像
	 */
	@Override
	public final boolean matchesRecordRange(int deviceHandle,
			LocalChannel channel, Calendar dtFrom, Calendar dtTo) {
		// Invalid input returns false before the channel's selected flag or ranges are touched.
		if (-1 == deviceHandle || channel == null) {
			return false;
		}

		// Old results are cleared first; selected also acts as a stop flag, because setting it
		// true during the search ends the polling loop with whatever ranges were already
		// collected.
		channel.selected = false;
		channel.calendarRanges.clear();

		LinkedList<CalendarRange> listTimes = new LinkedList<CalendarRange>();

		NET_DVR_FILECOND strRecFile = new NET_DVR_FILECOND();

		strRecFile.lChannel = channel.getChannelNo();
		strRecFile.dwFileType = 0xff; // ALL file type
		strRecFile.dwIsLocked = 0xff; // ALL lock type
		strRecFile.dwUseCardNo = 0;

		strRecFile.struStartTime.dwYear = dtFrom.get(Calendar.YEAR);
		// Calendar months are zero-based while the SDK time is one-based, so March (2) is sent as
		// 3; toCalendar subtracts the 1 again.
		strRecFile.struStartTime.dwMonth = dtFrom.get(Calendar.MONTH) + 1;
		strRecFile.struStartTime.dwDay = dtFrom.get(Calendar.DATE);
		strRecFile.struStartTime.dwHour = dtFrom.get(Calendar.HOUR_OF_DAY);
		strRecFile.struStartTime.dwMinute = dtFrom.get(Calendar.MINUTE);
		strRecFile.struStartTime.dwSecond = dtFrom.get(Calendar.SECOND);

		strRecFile.struStopTime.dwYear = dtTo.get(Calendar.YEAR);
		strRecFile.struStopTime.dwMonth = dtTo.get(Calendar.MONTH) + 1;
		strRecFile.struStopTime.dwDay = dtTo.get(Calendar.DATE);
		strRecFile.struStopTime.dwHour = dtTo.get(Calendar.HOUR_OF_DAY);
		strRecFile.struStopTime.dwMinute = dtTo.get(Calendar.MINUTE);
		strRecFile.struStopTime.dwSecond = dtTo.get(Calendar.SECOND);

		int findHandle = HCNetSDK.getInstance().NET_DVR_FindFile_V30(
				deviceHandle, strRecFile);
		if (-1 == findHandle) {
			AppErrorManager.getInstance().setLastError(
					HCNetSDK.getInstance().NET_DVR_GetLastError());
			return false;
		}

		NET_DVR_FINDDATA_V30 strFile = new NET_DVR_FINDDATA_V30();

		while (true) {
			if (channel.selected) {
				break;
			}

			int findState = HCNetSDK.getInstance().NET_DVR_FindNextFile_V30(
					findHandle, strFile);
			if (1000 == findState) { // 检测到录像文件
				Calendar startTime = toCalendar(strFile.struStartTime);
				Calendar endTime = toCalendar(strFile.struStopTime);
				CalendarRange calendarRange = new CalendarRange(startTime,
						endTime);
				listTimes.add(calendarRange);
			} else if (1001 == findState) { // 错误
				AppErrorManager.getInstance().setLastError(5300); // 搜索失败
				// The search handle is closed on every exit after a successful open, including
				// both error branches.
				HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);
				return false;
			} else if (1002 == findState) { // 正在查找，请等待...
				try {
					// The short sleep keeps the loop from spinning while the device is still
					// searching; an interrupt is only printed and polling continues.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else if (1003 == findState) { // 结束查找
				break;
			} else { // 错误
				AppErrorManager.getInstance().setLastError(
						HCNetSDK.getInstance().NET_DVR_GetLastError());
				HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);
				return false;
			}
		}

		HCNetSDK.getInstance().NET_DVR_FindClose_V30(findHandle);

		// Only the first start and the last end are clamped to the requested window, and this
		// changes the Calendar objects inside the list. For example, with a request of 10:00–11:00
		// and a first file starting at 09:45, that file's start becomes 10:00.
		if (!listTimes.isEmpty()) { // 搜索到录像文件
			Calendar start = listTimes.get(0).start;
			if (start.before(dtFrom)) {
				start.setTimeInMillis(dtFrom.getTimeInMillis());
			}

			Calendar end = listTimes.get(listTimes.size() - 1).end;
			if (end.after(dtTo)) {
				end.setTimeInMillis(dtTo.getTimeInMillis());
			}

			channel.calendarRanges.addAll(listTimes);

			Calendar tmp = listTimes.get(0).start;
			// Milliseconds are copied so the channel's own Calendar objects are not shared with
			// the range list.
			channel.startTime.setTimeInMillis(tmp.getTimeInMillis());

			tmp = listTimes.get(listTimes.size() - 1).end;
			channel.stopTime.setTimeInMillis(tmp.getTimeInMillis());

			return true;
		}

		// The search ended normally but found no files, which is logged and reported as a search
		// failure.
		AndroidpnLog.logInfo("LocalChannelBusiness",
				"LocalChannelBusiness 搜索录像成功，但没有录像文件，不应该走到该流程！");

		AppErrorManager.getInstance().setLastError(5300);// 搜索失败
		return false;
	}

	/**
	 * The result is built in the default time zone of a GregorianCalendar.
	 */
	private static Calendar toCalendar(NET_DVR_TIME src) {
		return new GregorianCalendar(src.dwYear, src.dwMonth - 1, src.dwDay,
				src.dwHour, src.dwMinute, src.dwSecond);
	}

}
