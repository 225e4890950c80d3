/*
 * Compares two alarm logs by casting both to AlarmLogInfoEx and passing their alarmTime strings to
 * CameraUtil.compareTimeStrings, so a sort with it orders logs by alarm time; the outer manager is
 * stored but compare never reads it.
 */
package unnamed;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.cameralist.CameraUtil;

import java.util.Comparator;

public final class AlarmLogManager$2 implements Comparator {
	final AlarmLogManager outer;

	public AlarmLogManager$2(AlarmLogManager alarmLogInfoManager) {
		outer = alarmLogInfoManager;
	}

	@Override
	public final int compare(Object first, Object second) {
		return CameraUtil.compareTimeStrings(((AlarmLogInfoEx) first).alarmTime,
				((AlarmLogInfoEx) second).alarmTime);
	}
}
