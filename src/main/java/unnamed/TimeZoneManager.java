package unnamed;

import com.hikvision.hikconnect.devicelist.TimeZoneData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * The time zones a device can be set to, one per UTC offset from GMT-12:00 to GMT+14:00, in
 * offset order. A zone's code is its place in that list counted from 1 (0 means "not set" on the
 * device). Daylight saving can be switched on in a zone when any of the platform's zones with
 * that offset observes it.
 */
public class TimeZoneManager {

    /** UTC offsets in minutes. */
    private static final int[] OFFSETS = {
            -720, -660, -600, -570, -540, -480, -420, -360, -300, -270, -240, -210, -180, -120, -60,
            0, 60, 120, 180, 210, 240, 270, 300, 330, 345, 360, 390, 420, 480, 525, 540, 570, 600,
            630, 660, 720, 765, 780, 840};

    private static TimeZoneManager instance;

    private final List<TimeZoneData> timeZoneList = new ArrayList<>();

    private TimeZoneManager() {
        for (int i = 0; i < OFFSETS.length; i++) {
            int offset = OFFSETS[i];
            int abs = Math.abs(offset);
            String value = String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", abs / 60, abs % 60);
            timeZoneList.add(new TimeZoneData(i + 1, value, observesDaylight(offset)));
        }
    }

    public static synchronized TimeZoneManager getInstance() {
        if (instance == null) {
            instance = new TimeZoneManager();
        }
        return instance;
    }

    private static boolean observesDaylight(int offsetMinutes) {
        for (String id : TimeZone.getAvailableIDs(offsetMinutes * 60 * 1000)) {
            if (TimeZone.getTimeZone(id).useDaylightTime()) {
                return true;
            }
        }
        return false;
    }

    public List<TimeZoneData> getTimeZoneList() {
        return Collections.unmodifiableList(timeZoneList);
    }

    /** The zone with this code, or null when the code is 0 or unknown. */
    public TimeZoneData getTimeZone(int tzCode) {
        for (TimeZoneData data : timeZoneList) {
            if (data.getTzCode() == tzCode) {
                return data;
            }
        }
        return null;
    }
}
