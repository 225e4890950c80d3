/*
 * Play parameter for a time range, holding a start and end time plus an optional stream-conversion
 * setting.
 */
package unnamed;

import com.videogo.deviceability.ConvertStreamPara;

import java.util.Calendar;

public final class TimeRangePlayParam extends ExtendedPlayParam {

    /**
     * Final references, but the `Calendar` objects inside stay mutable; they are filled by copying
     * in the constructor.
     */
    public final    Calendar            startTime   = Calendar.getInstance();
    public final    Calendar            endTime     = Calendar.getInstance();
    public          boolean             convertEnabled = false;
    public          ConvertStreamPara   convertParam    = null;

    public TimeRangePlayParam(Object surface, IndexedStatusInfo statusInfo, IndexedIntPair sizeInfo, Calendar startTime, Calendar endTime) {
        super(surface, statusInfo, sizeInfo);

        // Only the instant is copied, so later changes to the caller's calendars do not change
        // these. The copies keep the default time zone of `Calendar.getInstance`.
        this.startTime.setTimeInMillis(startTime.getTimeInMillis());
        this.endTime.setTimeInMillis(endTime.getTimeInMillis());
    }

    /**
     * Sets the flag and the conversion parameters together; the parameter object is stored as
     * given.
     */
    public final void setConvertParam(boolean enabled, ConvertStreamPara param) {
        this.convertEnabled = enabled;
        this.convertParam = param;
    }
}
