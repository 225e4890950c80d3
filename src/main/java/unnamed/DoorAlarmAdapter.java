/*
 * Shows door alarm records as a list grouped by day. setData walks the records in the given order
 * and puts a Calendar header into a mixed item list each time the day changes. getItemViewType
 * tells headers from records, and getView inflates and fills a different layout for each kind.
 * Header rows show "today" or the year-month-day with the weekday; record rows show the formatted
 * log time plus the label and icon of the alarm type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.pre.model.device.entracedoor.DoorAlarmDataInfo;
import com.videogo.pre.model.device.entracedoor.EntraceShowItemAlarmType;
import com.videogo.util.DateTimeUtil;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class DoorAlarmAdapter extends BaseAdapter {

    /**
     * Holds Calendar headers and DoorAlarmDataInfo records in display order. getCount, getItem and
     * getView all index into this list, not into alarmList.
     */
    private List<Object> items = new ArrayList<Object>();
    private Context context;
    /**
     * A copy of the last list passed to setData, without the headers.
     */
    public List<DoorAlarmDataInfo> alarmList = new ArrayList<DoorAlarmDataInfo>();
    String pattern = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Parses each record's log time in parseTime, so every log time must match this pattern.
     */
    DateFormat formatter = new SimpleDateFormat(pattern, java.util.Locale.getDefault());
    /**
     * DateFormatSymbols puts the weekday names at indexes 1 to 7, matching Calendar.DAY_OF_WEEK,
     * so getView can index the array with that field directly.
     */
    private final String[] weekdays = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();

    final class ViewHolder {
        TextView dateText;

        TextView alarmTypeText;
        ImageView typeIcon;
        TextView timeText;
    }

    public DoorAlarmAdapter(Context context) {
        this.context = context;
    }

    /**
     * A header is added only when a record's day differs from the previous record's day. The input
     * must therefore already be ordered by time, or one day gets several headers. For example, two
     * alarms on one day and one on the next give five rows: header, alarm, alarm, header, alarm.
     */
    public void setData(List<DoorAlarmDataInfo> list) {
        items.clear();
        alarmList.clear();
        alarmList.addAll(list);

        Calendar lastDate = null;
        // A single Calendar is reused for parsing every record.
        Calendar dataDate = Calendar.getInstance();
        for(DoorAlarmDataInfo info : list){
            Date date = parseTime(info.getLogTime()).getTime();
            dataDate.setTime(date);
            if(lastDate == null || !isSameDay(lastDate, dataDate)) {
                // A clone is stored because dataDate changes on the next pass. Without the clone,
                // every header would be the same object and would show the last record's day.
                lastDate = (Calendar)dataDate.clone();
                items.add(lastDate);
            }
            items.add(info);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a day header and type 1 is an alarm record. The two values must stay in step
        // with getViewTypeCount, so that a recycled view always carries a holder with the fields
        // its layout filled in.
        if (items.get(position) instanceof Calendar) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            if (viewType == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.entrace_time_item, parent, false);
                holder.dateText = (TextView) convertView.findViewById(R.id.date_tv);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.entrace_alarm_item, parent, false);
                holder.alarmTypeText = (TextView) convertView.findViewById(R.id.alarm_type_tv);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_iv);
                holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (viewType == 0) {
            Calendar date = (Calendar) items.get(position);
            String strDate = "";

            // A header for the current day shows the "today" string instead of a date.
            if(isSameDay(date, Calendar.getInstance())){
                strDate = context.getString(R.string.today);
            }
            else{
                // Calendar.MONTH counts from 0, hence the +1. The weekday name comes from the
                // weekdays table.
                strDate = date.get(Calendar.YEAR) + "-"
                        + (date.get(Calendar.MONTH) + 1) + "-"
                        + date.get(Calendar.DATE)
                        + " (" + weekdays[date.get(Calendar.DAY_OF_WEEK)] + ")";
            }

            holder.dateText.setText(strDate);

        } else if (viewType == 1) {
            DoorAlarmDataInfo info = (DoorAlarmDataInfo) items.get(position);
            String logTime = DateTimeUtil.formatLogTime(info.getLogTime());
            holder.timeText.setText(logTime);
            EntraceShowItemAlarmType alarmType = EntraceShowItemAlarmType.getEntraceAlarmType(info.getLogMajor(), info.getLogMinor());
            if (alarmType != null) {
                holder.alarmTypeText.setText(alarmType.typeName);
                holder.typeIcon.setBackgroundResource(alarmType.resId);
            }
        }
        return convertView;
    }

    /**
     * Compares year and day of year, so times of day are ignored and the same day in different
     * years does not match.
     */
    private static boolean isSameDay(Calendar date1, Calendar date2){
        return date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR)
                && date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
    }

    /**
     * Returns null when the text does not match the pattern; the stack trace is printed and
     * nothing is rethrown.
     */
    private Calendar parseTime(String time) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(formatter.parse(time));
            return cal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
}
