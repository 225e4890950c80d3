package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * The alarm plan screen's day and time handling. Days are the weekday indexes the day picker
 * returns, comma separated ("0,2" = Monday and Wednesday; 0 is Monday, 6 Sunday); times are
 * "HH:mm" strings.
 */
public class DefencePlanHelper {
    private static final int[] DAY_NAMES = {R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday, R.string.sunday};

    private final Context context;

    public DefencePlanHelper(Context context) {
        this.context = context;
    }

    /** The weekday indexes of a day value; an empty value gives none. */
    public static int[] parseWeekDays(String dateValue) {
        if (TextUtils.isEmpty(dateValue)) {
            return new int[0];
        }
        String[] parts = dateValue.split(",");
        int[] days = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            days[i] = Integer.parseInt(parts[i].trim());
        }
        return days;
    }

    /** True when time a comes strictly before time b. */
    public static boolean isEarlier(String a, String b) {
        return toMinutes(a) < toMinutes(b);
    }

    /** True when time a comes strictly after time b. */
    public static boolean isLater(String a, String b) {
        return toMinutes(a) > toMinutes(b);
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }

    /** The day names of a day value ("Monday,Wednesday"); all seven days read "Every day". */
    public String formatWeekDays(String dateValue) {
        int[] days = parseWeekDays(dateValue);
        if (days.length == DAY_NAMES.length) {
            return context.getString(R.string.everyday);
        }
        StringBuilder text = new StringBuilder();
        for (int day : days) {
            if (day < 0 || day >= DAY_NAMES.length) {
                continue;
            }
            if (text.length() > 0) {
                text.append(",");
            }
            text.append(context.getString(DAY_NAMES[day]));
        }
        return text.toString();
    }
}
