/*
 * Shows the time zones as single-choice rows from the platform layout
 * simple_list_item_single_choice, each labelled with its getTzValue. Which row is checked depends
 * only on the selectedIndex given at construction, so moving the check needs a new adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.hikvision.hikconnect.devicelist.TimeZoneData;

import java.util.List;

/**
 * Rows of the time zone list: the zone's text, the device's current zone checked.
 */
public class TimeZoneAdapter extends BaseAdapter {
    private final Context context;
    private final List<TimeZoneData> timeZones;
    /**
     * A value outside 0 to size minus 1, such as -1, leaves every row unchecked.
     */
    private final int selectedIndex;

    public TimeZoneAdapter(Context context, List<TimeZoneData> timeZones, int selectedIndex) {
        this.context = context;
        this.timeZones = timeZones;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return timeZones == null ? 0 : timeZones.size();
    }

    @Override
    public TimeZoneData getItem(int position) {
        return timeZones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast works because that platform layout's root view is a CheckedTextView; a recycled
        // convertView is reused as is.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        view.setText(getItem(position).getTzValue());
        // The check is set on every bind, both on and off, so a recycled row does not keep the
        // previous row's check.
        view.setChecked(position == selectedIndex);
        return view;
    }
}
