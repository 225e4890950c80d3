/*
 * Pairs a start and end Calendar and orders ranges by start time alone, so sorting puts
 * earlier-starting ranges first whatever their end.
 */
package unnamed;

import java.util.Calendar;

public final class CalendarRange implements Comparable<Object> {
    public Calendar start = null; // 起始时间
    public Calendar end = null; // 结束时间

    @Override
    public final int compareTo(Object another) {
        CalendarRange range = (CalendarRange) another;
        return start.compareTo(range.start);
    }

    public CalendarRange(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
    }
}
