/*
 * Renders a caller-filled list that mixes Calendar day headers and PyroHistoryInfo log entries.
 * Callers fill the public items list and then call notifyDataSetChanged. Headers show "today" or
 * the year-month-day with the weekday, and entries show the time part of their time string and
 * their content. The adapter implements PinnedSectionAdapter, but isItemViewTypePinned returns
 * false for every type, so no header is pinned.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvoro.Laview.R;
import com.videogo.pyronix.bean.PyroHistoryInfo;
import com.videogo.widget.PinnedSectionListView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 *
 * @功能描述:扩展模块日志history适配器
 */
public final class PyroHistoryAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

    public final DateFormat timeFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault());
    private Context context;
    /**
     * Indexes 1 to 7 hold the weekday names, matching Calendar.DAY_OF_WEEK.
     */
    private final String[] weekdays = DateFormatSymbols.getInstance(Locale.getDefault()).getWeekdays();
    public List<Object> items = new ArrayList<Object>();

    public PyroHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Ignores the time of day and compares only the year and the day of year.
     */
    public static boolean isSameDay(Calendar date1, Calendar date2) {
        return date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR)
                && date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR);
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
        // Type 0 is a Calendar header and type 1 a log entry; getViewTypeCount must stay at 2 to
        // match.
        return (items.get(position) instanceof Calendar) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    final class ViewHolder {
        TextView dateText;

        TextView timeText;
        TextView infoText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            if (viewType == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.message_list_section, parent, false);
                holder.dateText = convertView.findViewById(R.id.message_time);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.pyro_history_item, parent, false);
                holder.infoText = convertView.findViewById(R.id.information_tv);
                holder.timeText = convertView.findViewById(R.id.time_tv);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (viewType == 0) {
            Calendar date = (Calendar) getItem(position);
            String strDate = "";

            if (isSameDay(date, Calendar.getInstance())) {
                strDate = context.getString(R.string.today);
            } else {
                // The +1 turns the zero-based Calendar.MONTH into the usual month number.
                strDate = date.get(Calendar.YEAR) + "-"
                        + (date.get(Calendar.MONTH) + 1) + "-"
                        + date.get(Calendar.DATE)
                        + " (" + weekdays[date.get(Calendar.DAY_OF_WEEK)] + ")";
            }

            holder.dateText.setText(strDate);
        } else {
            PyroHistoryInfo info = (PyroHistoryInfo) getItem(position);
            // Shows the text between the first and second space. A time of date, space, "10:20:30"
            // displays "10:20:30", so every time string must contain a space.
            holder.timeText.setText(info.time.split(" ")[1]);
            holder.infoText.setText(info.content);
        }

        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // No view type is ever pinned, so both headers and entries scroll normally.
        return false;
    }
}
