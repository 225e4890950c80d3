/*
 * Shows the caller's HeartBeatTime list as single-choice rows. Each bind copies the item's time
 * and selected flag into a CheckedTextView.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * Rows of heartbeat intervals; the selected one shows checked.
 */
public class HeartBeatTimeAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself, not a copy: changing an item's selected flag and then calling
     * notifyDataSetChanged updates the checks. Only one row being selected is not enforced here,
     * and every item flagged selected shows checked.
     */
    private final List<HeartBeatTime> items;

    public HeartBeatTimeAdapter(Context context, List<HeartBeatTime> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HeartBeatTime getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row uses the same layout, so a recycled view is reused as is; setChecked below
        // runs on each bind, which clears a check left over from an earlier item.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        HeartBeatTime item = items.get(position);
        view.setText(item.time);
        view.setChecked(item.selected);
        return view;
    }
}
