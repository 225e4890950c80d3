/*
 * Declares one boolean test of a record id and channel against a Calendar start and end.
 */
package unnamed;

import com.elvoro.iVMS.entity.channel.LocalChannel;

import java.util.Calendar;

public interface RecordSearchFilter
{
    public boolean matchesRecordRange(int recordId, LocalChannel channel, Calendar start, Calendar end);
}
