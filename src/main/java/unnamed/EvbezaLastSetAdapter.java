/*
 * Feeds a list with the panel history entries held in the public dataList; getView fills each row
 * from one entry's content and time. Callers fill or replace dataList themselves, and the list
 * shows the change only after notifyDataSetChanged, as with any BaseAdapter.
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
import com.videogo.pyronix.bean.PyronixInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel's last arming/disarming entries, one row each: what was done and when (the panel's
 * own time text).
 */
public final class EvbezaLastSetAdapter extends BaseAdapter {

    private final Context context;
    public PyronixInfo info;
    /**
     * Starts empty, so the list has no rows until callers add entries.
     */
    public List<PyroHistoryInfo> dataList = new ArrayList<PyroHistoryInfo>();

    public EvbezaLastSetAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it does not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A layout is inflated only when there is no recycled row to reuse; the holder stored in
        // the tag means findViewById runs once per row view, not on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pyro_history_item, parent, false);
            holder = new ViewHolder();
            holder.infoText = (TextView) convertView.findViewById(R.id.information_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PyroHistoryInfo item = dataList.get(position);
        holder.infoText.setText(item.content);
        holder.timeText.setText(item.time);
        return convertView;
    }

    static final class ViewHolder {
        TextView infoText;
        TextView timeText;
    }
}
