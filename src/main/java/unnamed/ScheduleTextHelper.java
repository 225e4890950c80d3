package unnamed;

import android.content.Context;

/**
 * The texts of the alarm schedule's next start and end time that the alarm switch's dialog quotes
 * ("the alarm turns on again at ..."); empty until a schedule's times are given to it, and the dialog
 * then asks without quoting a time.
 */
public class ScheduleTextHelper {
    private final Context context;
    private String startText;
    private String endText;

    public ScheduleTextHelper(Context context) {
        this.context = context;
    }

    public String getStartText() {
        return startText;
    }

    public String getEndText() {
        return endText;
    }
}
